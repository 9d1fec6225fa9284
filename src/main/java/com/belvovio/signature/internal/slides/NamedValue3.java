/*
 * Holds a text and a number, tagged either with a byte flag or as boolean-typed, plus a settable
 * label, and toString returns the text.
 */
package com.belvovio.signature.internal.slides;

class NamedValue3 {

    private final String text;
    private final int number;
    private final byte flag;
    private final boolean isBoolean;
    private String label;
    private boolean boolValue;

    public NamedValue3(String text, int number, byte flag) {
        this.text = text;
        this.number = number;
        this.flag = flag;
        // The byte form reports isBooleanType false.
        isBoolean = false;
    }

    public NamedValue3(String text, int number, boolean boolValue) {
        this.text = text;
        this.number = number;
        // The boolean form sets the flag to 0 and isBooleanType to true.
        flag = 0;
        isBoolean = true;
        this.boolValue = boolValue;
    }

    public final String getText() {
        return text;
    }

    public final boolean isBooleanType() {
        return isBoolean;
    }

    public final int getNumber() {
        return number;
    }

    public final byte getFlag() {
        return flag;
    }

    public final String getLabel() {
        // Stays null until setLabel is called.
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    @Override
    public String toString() {
        return getText();
    }
}
