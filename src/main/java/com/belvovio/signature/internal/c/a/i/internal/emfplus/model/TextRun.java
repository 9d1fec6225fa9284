/*
 * Holds a text string with its float leading and integer baseline, indent, width and height, all
 * stored as given.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class TextRun extends ObjectBase {
    private float leading;
    private int baseline;
    private int indent;
    private int width;
    private int height;
    private String text;

    public final String getText() {
        return text;
    }

    /**
     * Null and empty strings are accepted; width and height are set separately and never derived
     * from the text.
     */
    public final void setText(String value) {
        text = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getIndent() {
        return indent;
    }

    public final void setIndent(int value) {
        indent = value;
    }

    public final int getBaseline() {
        return baseline;
    }

    /**
     * No setter checks that the baseline lies within the height.
     */
    public final void setBaseline(int value) {
        baseline = value;
    }

    public final float getLeading() {
        return leading;
    }

    public final void setLeading(float value) {
        leading = value;
    }
}
