/*
 * Token holding source text that may contain backslash escapes, plus a source location for
 * diagnostics. resolveValue decodes escapes on first use and caches the result, and the static
 * helpers get the token out of a ShapeState and trim quote or wrapper characters from that
 * resolved text. The helpers cast the state to OneBppIndexedSource and its token to EscapedValue,
 * so any other shape throws ClassCastException.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.css;

import com.belvovio.signature.internal.c.a.i.internal.listener.StyleEngine;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.regex2.MatchEvaluator;
import com.belvovio.signature.internal.regex2.RegexMatch;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.core.api.imaging.internal.tokens.BaseToken;
import com.belvovio.signature.internal.core.api.imaging.internal.tokens.PreviewContext;
import com.belvovio.signature.internal.core.api.imaging.internal.trees.OneBppIndexedSource;
import com.belvovio.signature.internal.core.api.imaging.internal.trees.ShapeState;

public class EscapedValue extends BaseToken {
    /**
     * Matches a backslash, then one to six newline, carriage-return, form-feed or hex characters,
     * then any trailing whitespace, which is consumed with the escape.
     */
    private static final RegexUtil ESCAPE_PATTERN = new RegexUtil("\\\\([\\n\\r\\f0-9a-fA-F]{1,6})\\s*");
    private static final char BACKSLASH = '\\';
    private static final String BACKSLASH_STRING = "\\";
    /**
     * Filled lazily by resolveValue; null until the first call on non-null text.
     */
    private String resolvedValue;
    private SourceInfo.Location location;

    public EscapedValue(PreviewContext context, int startLine, int startColumn, int endLine, int endColumn) {
        super(context, startLine, startColumn, endLine, endColumn);
    }

    public EscapedValue(int type, SourceInfo.Location location) {
        super(type);
        // Both constructors pass the given location to new SourceInfo.Location, while setLocation
        // stores the argument itself.
        this.location = new SourceInfo.Location(location);
    }

    public EscapedValue(int type, SourceInfo.Location location, int startIndex, int stopIndex) {
        super(type);
        this.location = new SourceInfo.Location(location);
        // startIndex and stopIndex are fields inherited from BaseToken.
        this.startIndex = startIndex;
        this.stopIndex = stopIndex;
    }

    public EscapedValue setLocation(SourceInfo.Location location) {
        this.location = location;
        return this;
    }

    public SourceInfo.Location getLocation() {
        return location;
    }

    public static String unquotedText(ShapeState state) {
        // Drops the first and last characters of the resolved text, as for a quoted string;
        // strippedText below does the same.
        String value = ((EscapedValue) ((OneBppIndexedSource) state).getToken()).resolveValue();
        return StringFormatter.substring(value, 1, value.length() - 1);
    }

    public static String unwrapUrl(String value) {
        // Drops a four-character prefix and the final character, then one leading quote and the
        // character at the end: url('a.png') gives 'a.png', then a.png. The closing quote is not
        // checked.
        String resolved = StringFormatter.substring(value, 4, value.length() - 1);

        if (resolved.length() > 0 && (resolved.charAt(0) == '\'' || resolved.charAt(0) == '"')) {
            resolved = StringFormatter.substring(resolved, 1,
                    resolved.length() - 1);
        }

        return resolved;
    }

    public static String strippedText(ShapeState state) {
        String value = ((EscapedValue) ((OneBppIndexedSource) state).getToken()).resolveValue();
        return StringFormatter.substring(value, 1, value.length() - 1);
    }

    public static String tailText(ShapeState state) {
        // Drops only the first character of the resolved text; tailAfterFirst does the same.
        return StringFormatter.substringFrom(((EscapedValue) ((OneBppIndexedSource) state).getToken()).resolveValue(), 1);
    }

    public static String tailAfterFirst(ShapeState state) {
        return StringFormatter.substringFrom(((EscapedValue) ((OneBppIndexedSource) state).getToken()).resolveValue(), 1);
    }

    public static String rawValue(ShapeState state) {
        return ((EscapedValue) ((OneBppIndexedSource) state).getToken()).resolveValue();
    }

    public String resolveValue() {
        // Null text leaves the cache empty and returns null, so the work is tried again on the
        // next call.
        if (resolvedValue == null && getText() != null) {
            String sourceValue = getText();

            // Both passes are skipped when the text has no backslash.
            if (StringFormatter.indexOf(sourceValue, BACKSLASH) != -1) {
                sourceValue = ESCAPE_PATTERN.replace(sourceValue,
                        new MatchEvaluator() {
                            @Override
                            public String evaluate(RegexMatch match) {
                                return decodeEscape(match);
                            }
                        });
            }

            // Removes any backslash the pattern did not consume, such as one before a character
            // outside the escape set, keeping the character after it.
            if (StringFormatter.indexOf(sourceValue, BACKSLASH) != -1) {
                sourceValue = StringFormatter.replace(sourceValue, BACKSLASH_STRING,
                        StringFormatter.EMPTY);
            }

            resolvedValue = sourceValue;
        }

        return resolvedValue;
    }

    private static String decodeEscape(RegexMatch match) {
        int[] codePoint = new int[]{0};
        // The text after the backslash, including any trailing whitespace the pattern took, is
        // parsed into codePoint[0].
        boolean success = IntParser.tryParse(StringFormatter.substringFrom(match.getValue(), 1),
                533 - 18, StyleEngine.defaultLocale, codePoint);
        int value = codePoint[0];
        if (success) {
            // The parsed value becomes a single char; the cast keeps only its low 16 bits.
            return StringFormatter.repeat((char) value, 1);
        }
        // A failed parse drops the whole escape from the result.
        return StringFormatter.EMPTY;
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        // Output is /location/ followed by the base token's text.
        builder.append("/").append(location).append("/").append(super.toString());
        return builder.toString();
    }
}
