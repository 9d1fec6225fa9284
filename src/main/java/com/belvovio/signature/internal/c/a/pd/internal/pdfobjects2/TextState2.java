/*
 * Holds text settings for a drawing record: a matrix, integer character and word spacing, scale
 * and leading, and an ImageFrame colour space. The settings are plain ints set one at a time with
 * no range checks, so zero or negative scale and leading are stored as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ImageFrame;

public final class TextState2 extends DrawRecordBase {
    /**
     * One final object for the life of the record; setMatrix copies into it through CloneTo, and a
     * null argument throws NullPointerException.
     */
    private final Rectangle2 matrix = new Rectangle2();

    private int charSpacing;
    private int wordSpacing;
    private int scale;
    private int leading;
    private ImageFrame colorSpace;

    public TextState2(BlockHeader header) {
        super(header);
    }

    public TextState2() {
        super(72);
    }

    public Rectangle2 getMatrix() {
        return matrix;
    }

    public final void setMatrix(Rectangle2 value) {
        value.CloneTo(matrix);
    }

    public int getCharSpacing() {
        return charSpacing;
    }

    public final void setCharSpacing(int value) {
        charSpacing = value;
    }

    public int getWordSpacing() {
        return wordSpacing;
    }

    public final void setWordSpacing(int value) {
        wordSpacing = value;
    }

    public int getScale() {
        return scale;
    }

    public final void setScale(int value) {
        scale = value;
    }

    public int getLeading() {
        return leading;
    }

    public final void setLeading(int value) {
        leading = value;
    }

    public ImageFrame getColorSpace() {
        return colorSpace;
    }

    public final void setColorSpace(ImageFrame value) {
        colorSpace = value;
    }
}
