/*
 * Holds two kinds of helpers for the CSS code: character tests used while reading names and hex
 * digits, and factories that build CSSValueBase error objects with formatted messages. The
 * factories only create the object. The caller decides whether to throw it, as the counter style
 * code does, or to pass it to an error list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css2;

import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.source.SourceLocation;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CssErrors {

    // Bitmaps over ASCII: letters and '_' may start a name
    private static final long[] NAME_START_MAP = {
            0L, 0L, 2281701374L, 134217726L
    };
    // Bitmaps over ASCII: letters, '_', '-' and digits may appear in a name
    private static final long[] NAME_MAP = {
            0L, 67051520L, 2281701374L, 134217726L
    };

    public static boolean isHexDigit(char ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
    }

    /**
     * Expects a character that passes isHexDigit: '7' gives 7, 'C' gives 67 - 65 + 10 = 12 and 'f'
     * gives 102 - 97 + 10 = 15. Any other character falls into the lowercase branch and yields a
     * number with no hex meaning.
     */
    public static int hexValue(char ch) {
        return ch >= '0' && ch <= '9' ? ch - 48 : ch >= 'A' && ch <= 'F' ? ch - 65 + 10 : ch - 97 + 10;
    }

    /**
     * Any character from 128 up counts as a name start with no table lookup, which also keeps the
     * word index ch >> 5 within 0 to 3. Below 128 the character tests bit ch & 31 of that word, so
     * 'a' (97) tests bit 1 of word 3.
     */
    public static boolean isNameStart(char ch) {
        return ch >= 128 || (NAME_START_MAP[ch >> 5] & 1 << (ch & '\u001f')) != 0;
    }

    /**
     * Uses the same lookup as isNameStart, but against NAME_MAP.
     */
    public static boolean isNameChar(char ch) {
        return ch >= 128 || (NAME_MAP[ch >> 5] & 1 << (ch & '\u001f')) != 0;
    }

    public static CSSValueBase fromException(CssException exception) {
        return new CSSValueBase(exception.getMessage());
    }

    public static CSSValueBase fromMessage(String message) {
        return new CSSValueBase(message);
    }

    /**
     * Both invalidColor overloads format the token text together with its line and column, so the
     * message points at the source position.
     */
    public static CSSValueBase invalidColor(HashToken token) {
        return new CSSValueBase(StringHelper.format("Invalid color '{0}' at line {1}:{2}", new Object[]{token.getText(), token.getLine(), token.getColumn()}));
    }

    public static CSSValueBase invalidColor(SourceLocation token) {
        return new CSSValueBase(StringHelper.format("Invalid color '{0}' at line {1}:{2}", new Object[]{token.getText(), token.getLine(), token.getColumn()}));
    }

    public static CSSValueBase invalidIdentifier(String identifier) {
        String message = StringHelper.format("Invalid identifier '{0}'.", new Object[]{identifier});
        return new CSSValueBase(message);
    }

    public static CSSValueBase invalidIdentifier2(String identifier) {
        String message = StringHelper.format("Invalid identifier '{0}'.", new Object[]{identifier});
        return new CSSValueBase(message);
    }

    public static CSSValueBase invalidToken(SourceLocation location) {
        return invalidToken(location.getType(), location.getText());
    }

    public static CSSValueBase invalidToken(int type, String data) {
        String message = StringHelper.format("Invalid token '{0}'.", new Object[]{data});
        return new CSSValueBase(message);
    }

    /**
     * The lexical unit is reported by its numeric type, so the message carries a number rather
     * than a name.
     */
    public static CSSValueBase unsupportedLexicalUnit(short type) {
        String message = StringHelper.format("Lexical unit '{0}' is not supported.", new Object[]{type});
        return new CSSValueBase(message);
    }

    public static CSSValueBase invalidPropertyName(String name) {
        String message = StringHelper.format("Invalid property name '{0}'.", new Object[]{name});
        return new CSSValueBase(message);
    }

    public static CSSValueBase invalidPropertyValue(String name) {
        String message = StringHelper.format("Invalid property value '{0}'.", new Object[]{name});
        return new CSSValueBase(message);
    }

    public static CSSValueBase invalidPropertyValues(String name) {
        String message = StringHelper.format("Invalid property values '{0}'.", new Object[]{name});
        return new CSSValueBase(message);
    }

    public static CSSValueBase malformedFunction(String name) {
        String message = StringHelper.format("Malformed function '{0}'.", new Object[]{name});
        return new CSSValueBase(message);
    }
}
