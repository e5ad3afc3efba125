/*
 * Each instance tags its lines with the simple name of the class it was made for. Every level
 * funnels into one private log method that formats the message and then prints it. Trace is
 * hard-wired off, so trace calls print nothing. Debug, info, warn and error always print.
 */
package com.galnevel.util;

import java.io.PrintStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The tree's logger: one line per call on standard error, with time, level, thread and class.
 * The message is formatted with String.format only when arguments are given, so ready-made
 * strings that hold '%' pass through as they are.
 */
public class AppLog {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    private final String name;

    public AppLog(Class<?> cls) {
        this.name = cls.getSimpleName();
    }

    /**
     * Always false, so both trace methods return before reaching log.
     */
    public boolean isTraceEnabled() {
        return false;
    }

    /**
     * The debug and info methods never consult these flags; they call log directly, so the flags
     * only inform callers.
     */
    public boolean isDebugEnabled() {
        return true;
    }

    public boolean isWarnEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public void trace(String fmt, Object... args) {
        if (isTraceEnabled()) log("TRACE", null, fmt, args);
    }

    public void trace(Throwable t, String fmt, Object... args) {
        if (isTraceEnabled()) log("TRACE", t, fmt, args);
    }

    public void debug(String fmt, Object... args) {
        log("DEBUG", null, fmt, args);
    }

    public void debug(Throwable t, String fmt, Object... args) {
        log("DEBUG", t, fmt, args);
    }

    public void info(String fmt, Object... args) {
        log("INFO", null, fmt, args);
    }

    public void info(Throwable t, String fmt, Object... args) {
        log("INFO", t, fmt, args);
    }

    public void warn(String fmt, Object... args) {
        log("WARN", null, fmt, args);
    }

    public void warn(Throwable t, String fmt, Object... args) {
        log("WARN", t, fmt, args);
    }

    public void error(String fmt, Object... args) {
        log("ERROR", null, fmt, args);
    }

    public void error(Throwable t, String fmt, Object... args) {
        log("ERROR", t, fmt, args);
    }

    private void log(String level, Throwable t, String fmt, Object... args) {
        String msg;
        try {
            // Formatting is skipped when there are no args or no format, so warn("50% done")
            // prints as written, while warn("%d rows", 3) prints "3 rows".
            msg = args == null || args.length == 0 || fmt == null ? fmt : String.format(fmt, args);
        } catch (RuntimeException e) {
            // A malformed pattern or mismatched argument, such as "%d" given a string, falls back
            // to the raw format instead of throwing out of the logger.
            msg = fmt;
        }
        PrintStream out = System.err;
        // The lock keeps a line and its stack trace together against other AppLog calls on other
        // threads.
        synchronized (out) {
            // The level is padded to five characters, so "INFO " and "ERROR" line up; the time is
            // to the millisecond.
            out.printf("%s %-5s [%s] %s - %s%n", LocalDateTime.now().format(TIME), level, Thread.currentThread().getName(), name, msg);
            if (t != null) t.printStackTrace(out);
        }
    }
}
