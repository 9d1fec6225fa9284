/*
 * Pairs a TextBox2 with a baseline value and exposes the box's values under text-style names.
 * Every getter except getBaseline reads straight from the wrapped object, so the meaning of each
 * result depends on how that object was built.
 */
package com.belvovio.signature.internal.c.a.i.internal.font;

import com.belvovio.signature.internal.graphics.RectangleF2;

public class CharacterStyle {
    private TextBox2 style;
    private float baseline;

    public float getSize() {
        return this.style.getExtent();
    }

    /**
     * This constructor leaves the wrapped style null, and no setter exists. Every getter except
     * getBaseline then throws NullPointerException.
     */
    public CharacterStyle() {
    }

    public CharacterStyle(TextBox2 style, float baseline) {
        this.style = style;
        this.baseline = baseline;
    }

    public CharacterStyle(float size, float baseline, RectangleF2 fontCollection, byte flags) {
        // The wrapped object is built from the size, the style taken from the given RectangleF2,
        // and the flags byte. getFamilyId later returns those flags.
        this.style = new TextBox2(size, fontCollection.getStyle(), flags);
        this.baseline = baseline;
    }

    public float getBaseline() {
        return this.baseline;
    }

    public RectangleF2 getFontCollection() {
        return this.style.getPaddingBox();
    }

    public float getLineHeight() {
        return this.style.getPaddingStart();
    }

    public boolean isItalic() {
        return this.style.isAlignCenter();
    }

    public boolean isBold() {
        return this.style.isAlignStart();
    }

    public boolean isUnderline() {
        return this.style.isExtended();
    }

    public float getLetterSpacing() {
        return this.style.getContentSize();
    }

    public int getFamilyId() {
        return this.style.getFlags();
    }

    public boolean isStrikeout() {
        return this.style.isAlignEnd();
    }

    public boolean isVisible() {
        return this.style.isAlignJustify();
    }
}
