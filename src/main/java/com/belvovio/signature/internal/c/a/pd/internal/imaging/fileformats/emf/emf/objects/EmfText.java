package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strings.StringHelper;

/**
 * An EMF structure for TEXTs requests.
 */
public final class EmfText extends EmfObject {

    /**
     * Gets the reference.
     * @return The reference
     */
    public Point getReference() {
        // The held point is returned, so changes through it alter this text's reference point.
        return reference;
    }

    /**
     * Sets the reference.
     * @param value The value
     */
    public void setReference(Point value) {
        // Copied into the held point, not kept by reference. A null value throws
        // NullPointerException.
        value.CloneTo(reference);
    }

    /**
     * The reference.
     */
    private final Point reference = new Point();

    /**
     * Gets the chars.
     * @return The count of characters.
     */
    public int getChars() {
        return chars;
    }

    /**
     * Sets the chars.
     * @param value The value
     */
    public void setChars(int value) {
        this.chars = value;
    }

    /**
     * The count of characters.
     */
    private int chars;

    /**
     * Gets the options.
     * @return The options
     */
    public int getOptions() {
        return options;
    }

    /**
     * Sets the options.
     * @param value The value
     */
    public void setOptions(int value) {
        this.options = value;
    }

    /**
     * The options.
     */
    private int options;

    /**
     * Gets the rectangle.
     * @return The rectangle
     */
    public Rectangle getRectangle() {
        return rectangle;
    }

    /**
     * Sets the rectangle.
     * @param value The rectangle
     */
    public void setRectangle(Rectangle value) {
        // Copied like the reference point. A null value throws NullPointerException.
        value.CloneTo(rectangle);
    }

    /**
     * The rectangle.
     */
    private final Rectangle rectangle = new Rectangle();

    /**
     * Gets the string buffer.
     * @return The string buffer
     */
    public String getStringBuffer() {
        return stringBuffer;
    }

    /**
     * Sets the string buffer.
     * @param value The value
     */
    public void setStringBuffer(String value) {
        // A different text invalidates the character spacing and count
        if ((this.stringBuffer != null) && (value != null) && !StringHelper.areEqual(this.stringBuffer, value, (short) 3)) {
            // The reset runs only when both the old and new text are non-null and differ. Setting
            // the first text, clearing to null, or setting equal text keeps the dx buffer and
            // count.
            dxBuffer = null;
            // The count becomes 0, not the new text's length. Callers must set it again after a
            // text change.
            chars = 0;
        }
        stringBuffer = value;
    }

    /**
     * The string buffer.
     */
    private String stringBuffer;

    /**
     * Gets the glyph index buffer.
     * @return The glyph index buffer
     */
    public final int[] getGlyphIndexBuffer() {
        return glyphIndexBuffer;
    }

    /**
     * Sets the glyph index buffer.
     * @param value The value
     */
    public final void setGlyphIndexBuffer(int[] value) {
        // Unlike the dx buffer, the glyph index buffer is not cleared when the text changes.
        glyphIndexBuffer = value;
    }

    /**
     * The glyph index buffer.
     */
    private int[] glyphIndexBuffer;

    /**
     * Gets the dx buffer.
     * @return The dx
     */
    public int[] getDxBuffer() {
        return dxBuffer;
    }

    /**
     * Sets the dx buffer.
     * @param value The value
     */
    public void setDxBuffer(int[] value) {
        dxBuffer = value;
    }

    /**
     * The character spacing buffer (optional).
     */
    private int[] dxBuffer;

    /**
     * The exact rectangle in world coordinates drawn without
     * considering the current world transformation.
     */
    private final RectangleF rectangleF = RectangleF.getEmpty();

    /**
     * Gets the exact rectangle in world coordinates drawn without
     * considering the current world transformation.
     * @return The rectangle
     */
    public final RectangleF getRectangleF() {
        // The held instance starts from RectangleF.getEmpty() and is returned directly, so changes
        // through it alter this text.
        return rectangleF;
    }

    /**
     * Sets the exact rectangle in world coordinates drawn without
     * considering the current world transformation.
     * @param value The value
     */
    public final void setRectangleF(RectangleF value) {
        // Copied into the held rectangle. A null value throws NullPointerException.
        value.CloneTo(this.rectangleF);
    }
}
