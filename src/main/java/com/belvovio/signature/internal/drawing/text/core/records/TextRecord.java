/*
 * Text drawing record holding position, mode, alignment, bounds, text, two int arrays and a
 * RectangleF2 font rectangle. position, bounds and fontRecord are created once, and their
 * copy...To methods hand the held object to value.copyTo. setText ties mode and spacing to the
 * text.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class TextRecord extends Record {
    private Point2 position = new Point2();
    private int mode;
    private int alignment;
    private Rectangle2 bounds = new Rectangle2();
    private String text;
    private int[] dx;
    private int[] spacing;
    /**
     * Starts as RectangleF2.emptyCopy() rather than null.
     */
    private RectangleF2 fontRecord = RectangleF2.emptyCopy();

    public Point2 getPosition() {
        return position;
    }

    public void copyPositionTo(Point2 value) {
        value.copyTo(position);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int value) {
        alignment = value;
    }

    public Rectangle2 getBounds() {
        return bounds;
    }

    public void copyBoundsTo(Rectangle2 value) {
        value.copyTo(bounds);
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        // Replacing one non-null text with a different one, as StringUtils.areEqual judges with
        // its mode argument, clears spacing and zeroes mode; a first set, or a null on either
        // side, keeps both.
        if (text != null && value != null && !StringUtils.areEqual(text, value, (short) 3)) {
            spacing = null;
            mode = 0;
        }
        text = value;
    }

    public final int[] getDx() {
        return dx;
    }

    public final void setDx(int[] value) {
        dx = value;
    }

    public int[] getSpacing() {
        return spacing;
    }

    public void setSpacing(int[] value) {
        spacing = value;
    }

    public final RectangleF2 getFontRecord() {
        return fontRecord;
    }

    public final void copyFontRecordTo(RectangleF2 value) {
        value.copyTo(fontRecord);
    }
}
