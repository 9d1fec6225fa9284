/*
 * Builds an exception's message from its numeric error code: getMessage looks the text up in
 * ErrorMessages, rewrites its placeholders with the shared list of regex rules, then formats the
 * result with the CultureContext locale and the argument array. The rules are built once in the
 * static initializer and run in list order. If arguments are missing, the looked-up text is
 * returned unformatted.
 */
package com.belvovio.signature.internal.compat.internal.errors;

import com.belvovio.signature.internal.c.a.s.exceptions.ExternalException;
import com.belvovio.signature.internal.compat.internal.messages.ErrorMessages;
import com.belvovio.signature.internal.c.a.s.internal.util.ConsoleRedirector;
import com.belvovio.signature.internal.compat.ms.System.CultureContext;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.MissingFormatArgumentException;

public class FormattedException extends ExternalException {

    /**
     * The only input getMessage uses to pick the message text.
     */
    private final int errorCode;
    private Object[] arguments;

    private static List<PatternReplacement> replacements = null;

    static {
        // The strings are read as alternating pattern/replacement pairs, so eight rules are built;
        // e.g. "%1!s!" becomes "%1$s" and "0x%1!8lx!" becomes "0x%1$8X".
        replacements = PatternReplacement
                .createRules("(\\%\\d+)(!s!|!hs!)", "$1\\$s", "(\\%\\d+)(!lx!)", "$1\\$x", "(\\%\\d+)(!d!|!ld!)",
                        "$1\\$d", "(\\%\\d+)(]|\\))", "$1\\$s$2", "(\\%\\d+)(\\s|,|\\.)", "$1\\$s$2", "(\\%)(wZ)",
                        "$1s", "(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)", "$1$2\\$$4X", "(\\%\\d+)([^$!\\])\\w])", "$1\\$s$2");
    }

    public FormattedException(int errorCode) {
        this.errorCode = errorCode;
    }

    public FormattedException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        // The text passed to the two-argument constructor is not used here; the result comes only
        // from the error-code lookup.
        return formatMessage(ErrorMessages.getMessage(errorCode));
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object[] getArguments() {
        // Nothing in this class assigns the field, so formatting sees a zero-length array and any
        // remaining specifier such as "%1$s" ends in the fallback.
        if (arguments == null) {
            arguments = new Object[0];
        }
        return arguments;
    }

    static class PatternReplacement {
        String pattern;
        String replacement;

        /**
         * names must have an even length: with an odd count the final names[i + 1] read throws
         * ArrayIndexOutOfBoundsException.
         */
        static List<PatternReplacement> createRules(String... names) {
            List<PatternReplacement> rules = new ArrayList<PatternReplacement>();
            String pattern = "";
            String replacement = "";
            for (int i = 0; i < names.length; i = i + 2) {
                pattern = names[i];
                replacement = names[i + 1];
                rules.add(new PatternReplacement(pattern, replacement));
            }
            return rules;
        }

        PatternReplacement(String pattern, String replacement) {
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

    // Turns the message's placeholders into java.util.Formatter specifiers
    String applyReplacements(String value) {
        String result = value;
        for (PatternReplacement pr : FormattedException.replacements) {
            // Each rule works on the previous rule's output, so a placeholder already turned into
            // "%1$s" no longer matches later rules, whose patterns need "!", whitespace,
            // punctuation or a word character after the digits.
            result = result.replaceAll(pr.getPattern(), pr.getReplacement());
        }
        return result;
    }

    String formatMessage(String message) {
        String original = message;
        message = applyReplacements(message);
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        try {
            // Only MissingFormatArgumentException is caught; other format errors from a malformed
            // pattern leave getMessage as exceptions.
            formatter.format(CultureContext.getLocale(), message, getArguments());
        } catch (MissingFormatArgumentException e) {
            // Without enough arguments, the looked-up text is returned as is.
            sb.setLength(0);
            sb.append(original);
        }
        formatter.close();
        // Every getMessage call writes the resulting text to stdOut.
        ConsoleRedirector.stdOut.println("result string = " + sb.toString());
        return sb.toString();
    }
}
