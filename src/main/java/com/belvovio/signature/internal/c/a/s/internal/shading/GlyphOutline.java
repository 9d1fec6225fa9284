package com.belvovio.signature.internal.c.a.s.internal.shading;

import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageBase;
import com.belvovio.signature.internal.drawing8.RectangleF2;

/**
 * A glyph with its brush, bounds, index and path.
 */
public class GlyphOutline {
    /**
     * Gets or sets the size.
     */
    private float size;

    /**
     * Size, italic and bold are not set by the constructor; they stay 0 and false until their
     * setters are called.
     */
    public final float getSize() {
        return size;
    }

    public final void setSize(float value) {
        size = value;
    }

    /**
     * Gets or sets a value indicating whether this instance is italic.
     */
    private boolean italic;

    public final boolean isItalic() {
        return italic;
    }

    public final void setItalic(boolean value) {
        italic = value;
    }

    /**
     * Gets or sets a value indicating whether this instance is bold.
     */
    private boolean bold;

    public final boolean isBold() {
        return bold;
    }

    public final void setBold(boolean value) {
        bold = value;
    }

    /**
     * The name.
     */
    private String name;

    private void setName(String value) {
        name = value;
    }

    /**
     * Gets the brush.
     */
    private ImageBase brush;

    /**
     * The brush is stored by reference and shared with the caller.
     */
    public final ImageBase getBrush() {
        return brush;
    }

    private void setBrush(ImageBase value) {
        brush = value;
    }

    /**
     * Gets the bounds.
     */
    private RectangleF2 bounds = new RectangleF2();

    public final RectangleF2 getBounds() {
        return bounds.copy();
    }

    private void setBounds(RectangleF2 value) {
        bounds = value.copy();
    }

    /**
     * Gets the index.
     */
    private int index;

    public final int getIndex() {
        return index;
    }

    private void setIndex(int value) {
        index = value;
    }

    /**
     * Gets the path.
     */
    private GraphicsPath2 path;

    /**
     * The path is shared, not copied, so transforms applied through it are visible to the caller
     * as well.
     */
    public final GraphicsPath2 getPath() {
        return path;
    }

    private void setPath(GraphicsPath2 value) {
        path = value;
    }

    /**
     * Initializes a new instance of the GlyphOutline class.
     *
     * @param name       the glyph name
     * @param brush      the glyph brush
     * @param bbox       the glyph bbox
     * @param glyphIndex the index of the glyph
     * @param path       the glyph path
     */
    public GlyphOutline(String name, ImageBase brush, RectangleF2 bbox, int glyphIndex, GraphicsPath2 path) {
        setName(name);
        setBrush(brush);
        // The bounds are copied in and out, so changes to the caller's rectangle do not reach this
        // glyph.
        setBounds(bbox.copy());
        setIndex(glyphIndex);
        setPath(path);
    }
}
