/*
 * Holds four style values for a layout item: a matrix, a glyph path, a text box and an ARGB color.
 * Each has a plain getter and setter with no checks.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.text2.ArgbColor;

public class DrawingStyle extends ElementContainer implements LayoutItem, Cloneable {
    private Matrix2 fillBrush;
    private GlyphPath outlinePen;
    private TextBox2 font;
    private ArgbColor transform;

    /**
     * The interface getters read fields whose setters have other names: getTransform returns the
     * value given to setFillBrush, and getBounds returns the value given to setOutlinePen.
     */
    @Override 
    public final Matrix2 getTransform() {
        return fillBrush;
    }

    public final void setFillBrush(Matrix2 value) {
        fillBrush = value;
    }

    @Override 
    public final GlyphPath getBounds() {
        return outlinePen;
    }

    public final void setOutlinePen(GlyphPath value) {
        outlinePen = value;
    }

    public final TextBox2 getFont() {
        return font;
    }

    public final void setFont(TextBox2 value) {
        font = value;
    }

    /**
     * Returns the color stored by setTransform(ArgbColor), not the matrix from getTransform.
     */
    public final ArgbColor getTransform14() {
        return transform;
    }

    public final void setTransform(ArgbColor value) {
        transform = value;
    }
}
