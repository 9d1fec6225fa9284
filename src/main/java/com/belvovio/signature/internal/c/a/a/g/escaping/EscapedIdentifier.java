/*
 * A token whose text may hold backslash escapes and which carries a qualifier. getUnescapedValue
 * decodes the text once and caches the result. First, each escape matched by the pattern becomes
 * the character for its parsed code; then any backslash still left is removed. The static helpers
 * take a syntax node wrapping such a token and return its decoded value, either whole or without
 * its first character.
 */
package com.belvovio.signature.internal.c.a.a.g.escaping;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.render.core.graphics.common.regex.MatchEvaluator;
import com.belvovio.signature.internal.render.core.graphics.common.regex.PatternMatcher;
import com.belvovio.signature.internal.render.core.graphics.common.regex.RegexMatch;
import com.belvovio.signature.internal.render.core.graphics.common.syntax.SyntaxNode;
import com.belvovio.signature.internal.render.core.graphics.common.syntax.TokenNode;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.render.core.graphics.common.tokens.Token;
import com.belvovio.signature.internal.render.core.graphics.common.tokens.Tokenizer;

public class EscapedIdentifier extends Token {
    // A backslash followed by up to six hex digits and optional trailing whitespace.
    private static final PatternMatcher HEX_ESCAPE_PATTERN = new PatternMatcher("\\\\([\\n\\r\\f0-9a-fA-F]{1,6})\\s*");
    /**
     * Holds the decoded text; it stays null while the token has no text, so decoding is tried
     * again on the next call.
     */
    private String cachedValue;
    private Qualifiers.Qualifier qualifier;

    public EscapedIdentifier(Tokenizer tokenizer, int type, int start, int line, int column) {
        super(tokenizer, type, start, line, column);
    }

    /**
     * Builds a new Qualifier from the argument, while setQualifier stores the argument itself.
     */
    public EscapedIdentifier(int type, Qualifiers.Qualifier qualifier) {
        super(type);
        this.qualifier = new Qualifiers.Qualifier(qualifier);
    }

    public EscapedIdentifier(int type, Qualifiers.Qualifier qualifier, int line, int column) {
        super(type);
        this.qualifier = new Qualifiers.Qualifier(qualifier);
        this.line = line;
        this.column = column;
    }

    public EscapedIdentifier setQualifier(Qualifiers.Qualifier qualifier) {
        this.qualifier = qualifier;
        return this;
    }

    public Qualifiers.Qualifier getQualifier() {
        return this.qualifier;
    }

    /**
     * decodeName and decodeNameAlt both drop the first character of the decoded value. The node
     * must be a TokenNode holding an EscapedIdentifier, or the casts throw.
     */
    public static String decodeName(SyntaxNode node) {
        return StringUtils.substring(((EscapedIdentifier) ((TokenNode) node).getToken()).getUnescapedValue(), 1);
    }

    public static String decodeNameAlt(SyntaxNode node) {
        return StringUtils.substring(((EscapedIdentifier) ((TokenNode) node).getToken()).getUnescapedValue(), 1);
    }

    public static String decodeRawName(SyntaxNode node) {
        return ((EscapedIdentifier) ((TokenNode) node).getToken()).getUnescapedValue();
    }

    public String getUnescapedValue() {
        if (this.cachedValue == null && getText() != null) {
            String text = getText();
            // The pattern pass runs only when a backslash is present, which spares the regex on
            // plain text.
            if (StringUtils.indexOf(text, '\\') != -1) {
                text = HEX_ESCAPE_PATTERN.replace(text, new MatchEvaluator() {
                    @Override
                    public String evaluate(RegexMatch regexMatch) {
                        return EscapedIdentifier.decodeHexEscape(regexMatch);
                    }
                });
            }
            // Removes any backslash the pattern did not take; for example, a\-b becomes a-b.
            if (StringUtils.indexOf(text, '\\') != -1) {
                text = StringUtils.replace(text, "\\", StringUtils.EMPTY);
            }
            this.cachedValue = text;
        }
        return this.cachedValue;
    }

    // Turns a hex escape into its character; an escape that does not parse becomes empty.
    private static String decodeHexEscape(RegexMatch regexMatch) {
        long code;
        int count = 0;
        int[] result = new int[]{0};
        // Skips the leading backslash and parses the rest of the match, including any whitespace
        // the pattern took, using 515 and the CSS default locale.
        boolean parsed = NumberFormatter.tryParse(StringUtils.substring(regexMatch.getValue(), 1), 515, CssContext.DEFAULT_LOCALE, result);
        if (parsed) {
            code = (long) result[0];
        } else {
            code = 0;
        }
        if (parsed) {
            count = 1;
        }
        // After a successful parse, count & 1 is 1, so exactly one character is returned, with the
        // code narrowed to 16 bits by the char cast.
        return parsed ? StringUtils.repeat((char) ((int) code), count & 1) : StringUtils.EMPTY;
    }

    @Override
    public String toString() {
        CharBuffer charBuffer = new CharBuffer();
        charBuffer.append("/").appendObject(this.qualifier).append("/").append(super.toString());
        return charBuffer.toString();
    }
}
