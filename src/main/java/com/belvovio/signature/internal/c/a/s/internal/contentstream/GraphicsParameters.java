/*
 * Holds text and line parameters: character and word spacing, horizontal scaling, leading, rise,
 * font, line width and render mode. An instance is stored in a graphics state through setMatrix.
 * copy, clone, Clone and CloneTo all go through copyTo, and the copy's float fields change
 * independently of the source while the FontProgram reference is shared.
 */
package com.belvovio.signature.internal.c.a.s.internal.contentstream;

import com.belvovio.signature.internal.font3.FontProgram;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Graphics State Parameters
 */
public class GraphicsParameters extends CloneableBase {

    private float charSpacing;

    public final float getCharSpacing() {
        return charSpacing;
    }

    public final void setCharSpacing(float value) {
        charSpacing = value;
    }

    private float lineWidth;

    public final float getLineWidth() {
        return lineWidth;
    }

    public final void setLineWidth(float value) {
        lineWidth = value;
    }

    private float wordSpacing;

    public final float getWordSpacing() {
        return wordSpacing;
    }

    public final void setWordSpacing(float value) {
        wordSpacing = value;
    }

    private float horizontalScaling;

    public final float getHorizontalScaling() {
        return horizontalScaling;
    }

    public final void setHorizontalScaling(float value) {
        horizontalScaling = value;
    }

    private float leading;

    public final float getLeading() {
        return leading;
    }

    public final void setLeading(float value) {
        leading = value;
    }

    private FontProgram font;

    public final FontProgram getFont() {
        return font;
    }

    public final void setFont(FontProgram value) {
        font = value;
    }

    private float rise;

    public final float getRise() {
        return rise;
    }

    public final void setRise(float value) {
        rise = value;
    }

    private int renderMode;

    public final void setRenderMode(int value) {
        renderMode = value;
    }

    /**
     * Copies leading, font, char spacing, line width, word spacing and horizontal scaling into
     * target. The font is assigned by reference, so both objects point at the same FontProgram.
     */
    public void copyTo(GraphicsParameters target) {
        target.leading = this.leading;
        target.font = this.font;
        target.charSpacing = this.charSpacing;
        target.lineWidth = this.lineWidth;
        target.wordSpacing = this.wordSpacing;
        target.horizontalScaling = this.horizontalScaling;
    }

    /**
     * The new instance starts with Java defaults (0 for floats and render mode, null font) and
     * then receives the fields that copyTo sets.
     */
    public GraphicsParameters copy() {
        GraphicsParameters copy = new GraphicsParameters();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isSameAs(GraphicsParameters other) {
        return true;
    }

    /**
     * Null and non-GraphicsParameters objects are unequal and the same reference is equal. Any
     * other GraphicsParameters is decided by isSameAs.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof GraphicsParameters)) {
            return false;
        }

        return isSameAs((GraphicsParameters) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * target is cast, so passing anything but a GraphicsParameters throws ClassCastException.
     */
    @Override
    public void CloneTo(Object target) {
        copyTo((GraphicsParameters) target);
    }
}
