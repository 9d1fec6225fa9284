/*
 * Carries a native error code whose message text is looked up on every getMessage call. The
 * looked-up text is rewritten from Win32-style insert markers into java.util.Formatter syntax by
 * an ordered list of regex rules, then formatted with the arguments set through setArgs. If the
 * formatter finds too few arguments, the looked-up text is returned as is, so setArgs must be
 * called before the message is read for placeholders to be filled.
 */
package com.belvovio.signature.internal.c.a.i.internal.Exceptions.ComponentModel;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Runtime.InteropServices.ExternalException;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.messages.ErrorMessages;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.MissingFormatArgumentException;

public class Win32Exception extends ExternalException {
    private final int nativeErrorCode;
    private Object[] args;

    /**
     * Built once in the static block and shared by all instances; the list order is the order in
     * which csToJavaFormat applies the rules.
     */
    private static List<RegexReplacement> replacements = null;

    // Rules that turn Win32 message placeholders into java.util.Formatter ones
    static {
        // Specific markers are rewritten before the final catch-all rule. Its character class
        // excludes '$' and '!', so markers already converted, such as "%1$s", are not matched
        // again. Example: "0x%1!8!lx!" becomes "0x%1$8X", and "File %1." becomes "File %1$s.".
        replacements = RegexReplacement.fromPairs(
                "(\\%\\d+)(!s!|!hs!)", "$1\\$s",
                "(\\%\\d+)(!lx!)", "$1\\$x",
                "(\\%\\d+)(!d!|!ld!)", "$1\\$d",
                "(\\%\\d+)(]|\\))", "$1\\$s$2",
                "(\\%\\d+)(\\s|,|\\.)", "$1\\$s$2",
                "(\\%)(wZ)", "$1s",
                "(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)", "$1$2\\$$4X",
                "(\\%\\d+)([^$!\\])\\w])", "$1\\$s$2");
    }

    public Win32Exception() {
        this(NativeMemory.pointerSize());
    }

    public Win32Exception(int error) {
        nativeErrorCode = error;
    }

    public Win32Exception(String message) {
        this(NativeMemory.pointerSize(), message);
    }

    public Win32Exception(int error, String message) {
        super(message);
        nativeErrorCode = error;
    }

    public Win32Exception(String message, Throwable ex) {
        super(message, ex);
        nativeErrorCode = NativeMemory.pointerSize();
    }

    public String getMessage() {
        // The code is resolved when the message is requested, and the message passed to a
        // constructor is never consulted, so that message is not what this method returns.
        String text = ErrorMessages.getMessage(nativeErrorCode);
        try {
            return formatMessage(text);
        } catch (MissingFormatArgumentException e) {
            return text;
        }
    }

    public int getNativeErrorCode() {
        return nativeErrorCode;
    }

    /**
     * Call this before getMessage when the looked-up text has placeholders. With too few
     * arguments, getMessage returns the looked-up text unformatted.
     */
    public void setArgs(Object... args) {
        this.args = args;
    }

    public Object[] getArgs() {
        // Lazily replaces a null array with an empty one, so formatting without setArgs treats
        // every numbered marker as missing.
        if (args == null)
            args = new Object[0];
        return args;
    }

    String csToJavaFormat(String input) {
        String result = input;
        // Each rule runs replaceAll on the output of the previous rule, so a rule's replacement
        // can be matched again by later rules.
        for (RegexReplacement rr : replacements) {
            result = result.replaceAll(rr.getPattern(), rr.getReplacement());
        }
        return result;
    }

    String formatMessage(String input) {
        String format = csToJavaFormat(input);
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        // Formats with the default locale, which affects how numeric arguments are rendered.
        formatter.format(Locale.getDefault(), format, getArgs());
        formatter.close();
        return sb.toString();
    }

    static class RegexReplacement {
        String pattern;
        String replacement;

        /**
         * Expects an even count of strings, read as pattern then replacement; an odd count throws
         * when the missing replacement is read.
         */
        static List<RegexReplacement> fromPairs(String... input) {
            List<RegexReplacement> list = new ArrayList<>();
            String pattern = "";
            String replacement = "";
            for (int i = 0; i < input.length; i += 2) {
                pattern = input[i];
                replacement = input[i + 1];
                list.add(new RegexReplacement(pattern, replacement));
            }
            return list;
        }

        RegexReplacement(String pattern, String replacement) {
            this.pattern = pattern;
            this.replacement = replacement;
        }

        public String getPattern() {
            return pattern;
        }

        public String getReplacement() {
            return replacement;
        }
    }
}
