package com.belvovio.signature.internal.c.a.pd.internal.css5;

/**
 * Represents the character info of a CSS character reference.
 */
public class CssCharacterInfo {

    private char character;
    private String name;
    /**
     * Kept apart from character. Nothing checks that the two agree.
     */
    private int code;
    private CssScope scope;
    private char delimiter;
    private int index;

    /**
     * The character refered to.
     */
    public char getCharacter() {
        return character;
    }

    /**
     * The character refered to.
     */
    public void setCharacter(char value) {
        character = value;
    }

    /**
     * The name of the reference.
     */
    public String getName() {
        return name;
    }

    /**
     * The name of the reference.
     */
    public void setName(String value) {
        name = value;
    }

    /**
     * The numeric code.
     */
    public int getCode() {
        return code;
    }

    /**
     * The numeric code.
     */
    public void setCode(int value) {
        code = value;
    }

    /**
     * The scope of the reference.
     */
    public CssScope getScope() {
        return scope;
    }

    /**
     * The scope of the reference.
     */
    public void setScope(CssScope value) {
        scope = value;
    }

    /**
     * The delimiter used for the reference.
     */
    public char getDelimiter() {
        return delimiter;
    }

    /**
     * The delimiter used for the reference.
     */
    public void setDelimiter(char value) {
        delimiter = value;
    }

    /**
     * The index of the reference.
     */
    public int getIndex() {
        return index;
    }

    /**
     * The index of the reference.
     */
    public void setIndex(int value) {
        index = value;
    }
}
