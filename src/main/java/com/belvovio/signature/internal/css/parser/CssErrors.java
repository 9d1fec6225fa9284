package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.css.lexer.TokenNode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Class CssErrors serves for initializing exception instances.
 */
public final class CssErrors {

    private static final long[] hexMaskLow = { 0L, 0L, 2281701374L, 134217726L, };
    private static final long[] hexMaskHigh = { 0L, 67051520L, 2281701374L, 134217726L, };

    /**
     * Checks if is hex digit
     *
     * @param c
     *            the character
     * @return the boolean
     */
    public static boolean isHexDigit(char c) {
        // ASCII only, in either case. For example, '7', 'c' and 'C' pass, while 'g' and full-width
        // digits fail.
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
    }

    /**
     * Converts character to hex digit
     *
     * @param value
     *            the value
     * @return the int
     */
    public static int hexValue(char value) {
        // Digits map by their offset from '0' and letters, in either case, by their offset from 'a'. For
        // example, '9' gives 9 and 'f' or 'F' gives 15.
        return value >= '0' && value <= '9' ? value - '0' : Character.toLowerCase(value) - 'a' + 10;
    }

    /**
     * Keeps only the message. The cause and its stack trace are not passed on.
     */
    public static CssParseException fromThrowable(Throwable throwable) {
        return new CssParseException(throwable.getMessage());
    }

    /**
     * Creates parse exception with the given message
     * 
     * @param message
     *            the message
     * @return the css parse exception
     */
    public static CssParseException fromMessage(String message) {
        return new CssParseException(message);
    }

    /**
     * Creates invalid color parsing exception
     * 
     * @param token
     *            the token
     * @return the css parse exception
     */
    public static CssParseException invalidColor(TokenNode token) {
        // Position comes from the token. For example, text "#zz" at line 3, column 14 gives
        // "Invalid color '#zz' at line 3:14".
        return new CssParseException(StringUtils.format("Invalid color '{0}' at line {1}:{2}",
                new Object[] { token.getText(), token.getLine(), token.getColumn() }));
    }

    /**
     * Creates invalid identifier parsing exception
     * 
     * @param identifier
     *            the identifier
     * @return the css parse exception
     */
    public static CssParseException invalidIdentifier(String identifier) {
        String errMsg = StringUtils.format("Invalid identifier '{0}'.", new Object[] { identifier });
        return new CssParseException(errMsg);
    }

    /**
     * Creates invalid token parsing exception
     * 
     * @param token
     *            the token
     * @return the css parse exception
     */
    public static CssParseException invalidToken(TokenNode token) {
        return invalidTokenAt(token.getType(), token.getText());
    }

    /**
     * Creates invalid token parsing exception
     * 
     * @param tokenType
     *            the token type
     * @param token
     *            the token
     * @return the css parse exception
     */
    public static CssParseException invalidTokenAt(int tokenType, String token) {
        String errMsg = StringUtils.format("Invalid token '{0}'.", new Object[] { token });
        return new CssParseException(errMsg);
    }

    /**
     * Creates parsing exception when lexical unit does not supported
     * 
     * @param lexicalUnit
     *            the lexical unit
     * @return the css parse exception
     */
    public static CssParseException unsupportedLexicalUnit(short lexicalUnit) {
        // The lexical unit appears in the message as its number.
        String errMsg = StringUtils.format("Lexical unit '{0}' is not supported.", new Object[] { lexicalUnit });
        return new CssParseException(errMsg);
    }

    /**
     * Creates invalid property value parsing exception for property
     * 
     * @param propertyName
     *            the property name
     * @return the css parse exception
     */
    public static CssParseException invalidPropertyValue(String propertyName) {
        // Singular form. handleProperty throws invalidPropertyValues when a converted value has
        // extra operand terms.
        String errMsg = StringUtils.format("Invalid property value '{0}'.", new Object[] { propertyName });
        return new CssParseException(errMsg);
    }

    /**
     * Creates invalid property values parsing exception for property
     * 
     * @param propertyName
     *            the property name
     * @return the css parse exception
     */
    public static CssParseException invalidPropertyValues(String propertyName) {
        String errMsg = StringUtils.format("Invalid property values '{0}'.", new Object[] { propertyName });
        return new CssParseException(errMsg);
    }

    /**
     * Creates malformed function parsing exception
     * 
     * @param functionName
     *            the function name
     * @return the css parse exception
     */
    public static CssParseException malformedFunction(String functionName) {
        String errMsg = StringUtils.format("Malformed function '{0}'.", new Object[] { functionName });
        return new CssParseException(errMsg);
    }
}
