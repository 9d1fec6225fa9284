/*
 * Plain mutable holder for a string value, an int offset, an int length and a boolean flag; each
 * getter returns what its setter last stored, and the defaults are null, 0, 0 and false.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

public class LexerState {
    private String value;
    private int offset;
    private int length;
    private boolean flag;

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }
}
