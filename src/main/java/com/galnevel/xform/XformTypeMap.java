/*
 * Holds three parallel lookups keyed by basic field value class: the plain Java type it carries, a
 * function that pulls that plain value out, and a function that builds the field value back from a
 * plain value. XformFormValueToJsonObject uses the first two to write JSON primitives, and
 * XformJsonObjToFormValue uses the first and third to read them. A class added to BASIC_TYPE_MAP
 * therefore needs an entry in both function maps. The builders do not throw on bad input: they
 * trim, parse or validate it and return null when it is blank, of the wrong kind or rejected.
 */
package com.galnevel.xform;

import com.google.i18n.phonenumbers.Phonenumber;
import com.galnevel.api.meta.base.dto.FieldValueColor;
import com.galnevel.api.meta.base.dto.FieldValueDate;
import com.galnevel.api.meta.base.dto.FieldValueDecimal;
import com.galnevel.api.meta.base.dto.FieldValueEmail;
import com.galnevel.api.meta.base.dto.FieldValueHandle;
import com.galnevel.api.meta.base.dto.FieldValueMobile;
import com.galnevel.api.meta.base.dto.FieldValueNumber;
import com.galnevel.api.meta.base.dto.FieldValueParagraph;
import com.galnevel.api.meta.base.dto.FieldValueText;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.plus.StringPlus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class XformTypeMap {

    /**
     * Built during class initialization, so a failure in the constructor's final check surfaces as
     * ExceptionInInitializerError on first use of the class.
     */
    public static XformTypeMap instance = new XformTypeMap();

    /**
     * Callers only test whether a class has an entry and, when reading JSON, whether the entry is
     * Double; number fields map to Number, so their JSON numbers are narrowed to long.
     */
    public Map<Class<?>, Class<?>> BASIC_TYPE_MAP = new HashMap<>();

    /**
     * Each extractor casts to its key's class, so it must only receive an instance of that class;
     * the value it returns may be null.
     */
    public Map<Class<?>, Function<Object, Object>> FIELD_VALUE_TO_BASIC_FN_MAP = new HashMap<>();

    /**
     * Each builder takes a String, Number or Boolean straight from JSON and returns the field
     * value or null.
     */
    public Map<Class<?>, Function<Object, Object>> BASIC_TYPE_TO_FIELD_VALUE_FN_MAP = new HashMap<>();

    private XformTypeMap() {
        BASIC_TYPE_MAP.put(FieldValueText.class, String.class);
        BASIC_TYPE_MAP.put(FieldValueParagraph.class, String.class);
        BASIC_TYPE_MAP.put(FieldValueDate.class, Date.class);
        BASIC_TYPE_MAP.put(FieldValueNumber.class, Number.class);
        BASIC_TYPE_MAP.put(FieldValueDecimal.class, Double.class);
        BASIC_TYPE_MAP.put(FieldValueMobile.class, String.class);
        BASIC_TYPE_MAP.put(FieldValueColor.class, String.class);
        BASIC_TYPE_MAP.put(FieldValueHandle.class, String.class);
        BASIC_TYPE_MAP.put(FieldValueEmail.class, String.class);

        FIELD_VALUE_TO_BASIC_FN_MAP.put(FieldValueText.class, (Function<Object, Object>) fieldValue -> ((FieldValueText) fieldValue).value);
        FIELD_VALUE_TO_BASIC_FN_MAP.put(FieldValueParagraph.class, (Function<Object, Object>) fieldValue -> ((FieldValueParagraph) fieldValue).value);
        FIELD_VALUE_TO_BASIC_FN_MAP.put(FieldValueDate.class, (Function<Object, Object>) fieldValue -> ((FieldValueDate) fieldValue).value);
        FIELD_VALUE_TO_BASIC_FN_MAP.put(FieldValueNumber.class, (Function<Object, Object>) fieldValue -> ((FieldValueNumber) fieldValue).value);
        FIELD_VALUE_TO_BASIC_FN_MAP.put(FieldValueDecimal.class, (Function<Object, Object>) fieldValue -> ((FieldValueDecimal) fieldValue).value);
        FIELD_VALUE_TO_BASIC_FN_MAP.put(FieldValueMobile.class, (Function<Object, Object>) fieldValue -> ((FieldValueMobile) fieldValue).value);
        FIELD_VALUE_TO_BASIC_FN_MAP.put(FieldValueColor.class, (Function<Object, Object>) fieldValue -> ((FieldValueColor) fieldValue).value);
        FIELD_VALUE_TO_BASIC_FN_MAP.put(FieldValueHandle.class, (Function<Object, Object>) fieldValue -> ((FieldValueHandle) fieldValue).value);
        FIELD_VALUE_TO_BASIC_FN_MAP.put(FieldValueEmail.class, (Function<Object, Object>) fieldValue -> ((FieldValueEmail) fieldValue).value);


        // Text and paragraphs are trimmed before the blank check, so "  hi " is stored as "hi" and
        // "   " gives null.
        BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.put(FieldValueText.class, (Function<Object, Object>) fieldValue -> {
            String stringFieldValue = getStringValue(fieldValue);
            if (!StringPlus.isNullOrEmpty(stringFieldValue)) {
                FieldValueText fieldValueText = new FieldValueText();
                fieldValueText.value = stringFieldValue;

                return fieldValueText;
            } else {
                return null;
            }
        });
        BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.put(FieldValueParagraph.class, (Function<Object, Object>) fieldValue -> {
            String stringFieldValue = getStringValue(fieldValue);
            if (!StringPlus.isNullOrEmpty(stringFieldValue)) {
                FieldValueParagraph fieldValueParagraph = new FieldValueParagraph();
                fieldValueParagraph.value = stringFieldValue;

                return fieldValueParagraph;
            } else {
                return null;
            }
        });
        BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.put(FieldValueDate.class, (Function<Object, Object>) fieldValue -> {
            Date dateValue = getDateObj(fieldValue);
            if (dateValue != null) {
                FieldValueDate fieldValueDate = new FieldValueDate();
                fieldValueDate.value = dateValue;

                return fieldValueDate;
            } else {
                return null;
            }
        });

        BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.put(FieldValueNumber.class, (Function<Object, Object>) fieldValue -> {
            // Numbers keep only the integer part: a JSON 7 gives 7, a string "42" gives 42, and
            // "4.2" fails Long.parseLong and gives null.
            Long numberValue = getNumberValue(fieldValue);
            if (numberValue != null) {
                FieldValueNumber fieldValueNumber = new FieldValueNumber();
                fieldValueNumber.value = numberValue;

                return fieldValueNumber;
            } else {
                return null;
            }
        });
        // Decimals accept any Number or a parsable string such as "2.5"; an integer such as 3
        // becomes 3.0.
        BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.put(FieldValueDecimal.class, (Function<Object, Object>) fieldValue -> {
            Double doubleValue = getDoubleValue(fieldValue);
            if (doubleValue != null) {
                FieldValueDecimal fieldValueDecimal = new FieldValueDecimal();
                fieldValueDecimal.value = doubleValue;

                return fieldValueDecimal;
            } else {
                return null;
            }
        });
        BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.put(FieldValueMobile.class, (Function<Object, Object>) fieldValue -> {
            String stringFieldValue = getStringValue(fieldValue);
            if (!StringPlus.isNullOrEmpty(stringFieldValue)) {
                // Only input StringPlus accepts as a mobile number is kept, rewritten as "+", the
                // country code and the national number; country code 1 with national number
                // 5550100 is stored as "+15550100".
                if (StringPlus.isValidMobileNumber(stringFieldValue)) {
                    Phonenumber.PhoneNumber phoneNumber = StringPlus.getPhoneNumber(stringFieldValue);
                    if (phoneNumber != null) {
                        FieldValueMobile fieldValueMobile = new FieldValueMobile();
                        fieldValueMobile.value = "+" + phoneNumber.getCountryCode() + phoneNumber.getNationalNumber();
                        return fieldValueMobile;
                    } else {
                        return null;
                    }
                }
                return null;
            } else {
                return null;
            }
        });
        BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.put(FieldValueColor.class, (Function<Object, Object>) fieldValue -> {
            String stringFieldValue = getStringValue(fieldValue);
            if (!StringPlus.isNullOrEmpty(stringFieldValue)) {
                // Once StringPlus accepts it as a hex color, the trimmed string is stored with its
                // case unchanged.
                if (StringPlus.isHexColor(stringFieldValue)) {
                    FieldValueColor fieldValueColor = new FieldValueColor();
                    fieldValueColor.value = stringFieldValue;
                    return fieldValueColor;
                }
                return null;
            } else {
                return null;
            }
        });
        // Handles and emails follow the same pattern: trimmed, validated by StringPlus, stored
        // unchanged, and null when blank or rejected.
        BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.put(FieldValueHandle.class, (Function<Object, Object>) fieldValue -> {
            String stringFieldValue = getStringValue(fieldValue);
            if (!StringPlus.isNullOrEmpty(stringFieldValue)) {
                if (StringPlus.isValidHandle(stringFieldValue)) {
                    FieldValueHandle fieldValueHandle = new FieldValueHandle();
                    fieldValueHandle.value = stringFieldValue;
                    return fieldValueHandle;
                }
                return null;
            } else {
                return null;
            }
        });
        BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.put(FieldValueEmail.class, (Function<Object, Object>) fieldValue -> {
            String stringFieldValue = getStringValue(fieldValue);
            if (!StringPlus.isNullOrEmpty(stringFieldValue)) {
                if (StringPlus.isEmail(stringFieldValue)) {
                    FieldValueEmail fieldValueEmail = new FieldValueEmail();
                    fieldValueEmail.value = stringFieldValue;
                    return fieldValueEmail;
                }
                return null;
            } else {
                return null;
            }
        });

        // every basic type needs converters in both directions
        BASIC_TYPE_MAP.forEach((key, value) -> {
            if (FIELD_VALUE_TO_BASIC_FN_MAP.get(key) == null) {
                throw new IllegalStateException("Field value to basic type convert function missing for %s".formatted(key.getSimpleName()));
            }
            if (BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.get(key) == null) {
                throw new IllegalStateException("basic type to field value convert function missing for %s".formatted(key.getSimpleName()));
            }
        });

    }

    /**
     * A non-String input fails the cast, and the caught ClassCastException turns it into null;
     * this is how a JSON number or boolean sent to a text-like field is rejected.
     */
    private String getStringValue(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return ((String) object).trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Number cast is tried first, and only if it fails is the input parsed as a string. So a
     * Double 3.9 gives 3, while a Boolean fails both steps and gives null.
     */
    private Long getNumberValue(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return ((Number) object).longValue();
        } catch (Exception e) {
           try {
               String stringValue = getStringValue(object);
               if (stringValue == null) {
                   return null;
               }
               return Long.parseLong(stringValue);
           } catch (Exception exception) {
               return null;
           }
        }
    }

    private Double getDoubleValue(Object object) {
        if (object == null) {
            return null;
        }
        try {
            // Any boxed Number passes the cast, so a Long such as 3 gives 3.0; a string fails it
            // and is parsed instead.
            return ((Number) object).doubleValue();
        } catch (Exception e) {
            try {
                String stringValue = getStringValue(object);
                if (stringValue == null) {
                    return null;
                }
                // Parsing uses the trimmed text, so " 2.5 " gives 2.5, while a non-numeric string
                // such as "abc" throws NumberFormatException and gives null.
                return Double.parseDouble(stringValue);
            } catch (Exception exception) {
                return null;
            }
        }
    }

    private Date getDateObj(Object object) {
        if (object == null) {
            return null;
        }
        try {
            // The date is found by serializing the input with GsonPlus and reading that JSON back
            // as a Date, so only what GsonPlus's own Date handling reads is accepted; both steps
            // sit inside the try, so any failure gives null.
            return GsonPlus.fromJson(Date.class, GsonPlus.toJsonString(object));
        } catch (Exception e) {
            return null;
        }
    }

}
