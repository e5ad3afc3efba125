/*
 * Static string helpers: tokenizing, quote trimming, UTF-8 conversion, random ids, MD5 hex, case
 * conversions and format checks for hex colors, emails and phone numbers. All the case methods go
 * through words, so they share one rule for where a word breaks. The random ids draw from one
 * shared SecureRandom.
 */
package com.galnevel.util.plus;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public final class StringPlus {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] ALPHA_NUM = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
    /**
     * Requires '#' and then exactly 3, 6 or 8 hex digits in any case, so "#fff" and "#FF000080"
     * match but "#ffff" does not.
     */
    private static final Pattern HEX_COLOR = Pattern.compile("^#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    private StringPlus() {
    }

    /** Splits on any of the delimiter's characters; blank tokens are dropped and tokens trimmed. */
    public static String[] tokenize(String s, String delim) {
        return tokenize(s, delim, false);
    }

    /** Splits on any of the delimiter's characters; keepEmpty keeps empty tokens as they are. */
    public static String[] tokenize(String s, String delim, boolean keepEmpty) {
        List<String> tokens = new ArrayList<>();
        int start = 0;
        // Runs one step past the end, so the last token is emitted even without a trailing
        // delimiter.
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || delim.indexOf(s.charAt(i)) >= 0) {
                String token = s.substring(start, i);
                // With keepEmpty, "a,,b" split on "," gives ["a", "", "b"], untrimmed. Without it,
                // the result is ["a", "b"], and an empty input gives no tokens at all.
                if (keepEmpty) tokens.add(token);
                else if (!token.isBlank()) tokens.add(token.trim());
                start = i + 1;
            }
        }
        return tokens.toArray(String[]::new);
    }

    /** Drops one pair of surrounding double or single quotes. */
    public static String trimQuotes(String s) {
        if (s != null && s.length() >= 2) {
            char first = s.charAt(0);
            // Strips only a matching pair: 'x' gives x, but a value opening with ' and closing
            // with " is returned unchanged. The length check keeps a lone quote, and two quotes
            // give the empty string.
            if ((first == '"' || first == '\'') && s.charAt(s.length() - 1) == first) return s.substring(1, s.length() - 1);
        }
        return s;
    }

    public static String toString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String newGuid() {
        // 32 hex characters, with the dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A random string of the given length, of digits and lower-case letters. */
    public static String newGuid(int length) {
        char[] chars = new char[length];
        // Each character is drawn independently and uniformly from the 36 symbols.
        for (int i = 0; i < length; i++) chars[i] = ALPHA_NUM[RANDOM.nextInt(ALPHA_NUM.length)];
        return new String(chars);
    }

    /** A short id, safe in file names: the time in base 36 and four random characters. */
    public static String newXid() {
        // Base 36 uses the same digits and lower-case letters, so the whole id stays in one
        // alphabet. Its length grows as the time value gains digits.
        return Long.toString(System.currentTimeMillis(), 36) + newGuid(4);
    }

    /** Lower-case hex of the MD5 of the string's UTF-8 bytes. */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(toBytes(s));
            StringBuilder sb = new StringBuilder();
            // ORing with 0x100 forces a three-digit hex string, and the append keeps characters 1
            // and 2. Byte 0x0A becomes "10a" and then "0a", which keeps the leading zero.
            for (byte b : digest) sb.append(Integer.toHexString((b & 0xFF) | 0x100), 1, 3);
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform, so this path is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    private static List<String> words(String s) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Separators such as '_' or ' ' end the current word and are dropped, and a run of
            // them yields no empty words.
            if (!Character.isLetterOrDigit(c)) {
                if (word.length() > 0) words.add(word.toString());
                word.setLength(0);
                continue;
            }
            // A capital starts a new word after a lower-case letter or a digit, so "rowId" gives
            // row, Id and "v2Beta" gives v2, Beta.
            boolean lowerBefore = i > 0 && (Character.isLowerCase(s.charAt(i - 1)) || Character.isDigit(s.charAt(i - 1)));
            // A capital also starts a new word when it ends a run of capitals and a lower-case
            // letter follows, so "HTTPServer" gives HTTP, Server.
            boolean upperRun = i > 0 && Character.isUpperCase(s.charAt(i - 1)) && i + 1 < s.length() && Character.isLowerCase(s.charAt(i + 1));
            if (Character.isUpperCase(c) && word.length() > 0 && (lowerBefore || upperRun)) {
                words.add(word.toString());
                word.setLength(0);
            }
            word.append(c);
        }
        if (word.length() > 0) words.add(word.toString());
        return words;
    }

    private static String capitalize(String s) {
        // Only the first character is raised and the rest keep their case, so HTTP stays HTTP.
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** "rowId" → "Row Id", "first_name" → "First Name". */
    public static String toLabel(String s) {
        List<String> words = words(s);
        words.replaceAll(StringPlus::capitalize);
        return String.join(" ", words);
    }

    /** "First Name" / "first_name" / "FirstName" → "firstName". */
    public static String toLowerCamelCase(String s) {
        String upper = toUpperCamelCase(s);
        // Only the first character is lowered, so "HTTPServer" becomes "hTTPServer".
        return upper.isEmpty() ? upper : Character.toLowerCase(upper.charAt(0)) + upper.substring(1);
    }

    /** "first name" / "first_name" / "firstName" → "FirstName". */
    public static String toUpperCamelCase(String s) {
        StringBuilder sb = new StringBuilder();
        // The words are joined with no separator and digits stay in place, so "v2 beta" gives
        // "V2Beta".
        for (String word : words(s)) sb.append(capitalize(word));
        return sb.toString();
    }

    public static String camelCase(String s) {
        return toLowerCamelCase(s);
    }

    public static String join(String delim, String[] values) {
        return String.join(delim, values);
    }

    public static boolean isNullOrEmpty(@Nullable String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isValidMobileNumber(String s) {
        Phonenumber.PhoneNumber number = getPhoneNumber(s);
        // Parsing alone is not enough; the number must also pass the library's validity check for
        // its region.
        return number != null && PhoneNumberUtil.getInstance().isValidNumber(number);
    }

    /** The parsed number of a string in international form ("+91…"), or null. */
    @Nullable
    public static Phonenumber.PhoneNumber getPhoneNumber(String s) {
        try {
            // With no default region, the string must carry its own country code after '+'.
            // Otherwise parse throws, and null is returned.
            return PhoneNumberUtil.getInstance().parse(s, null);
        } catch (NumberParseException e) {
            return null;
        }
    }

    public static boolean isHexColor(String s) {
        // Null gives false rather than an exception.
        return s != null && HEX_COLOR.matcher(s).matches();
    }

    /** A user's handle is the email or the mobile number they sign in with. */
    public static boolean isValidHandle(String s) {
        // The email check runs first, so the phone parser only runs for strings that are not
        // emails.
        return isEmail(s) || isValidMobileNumber(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }
}
