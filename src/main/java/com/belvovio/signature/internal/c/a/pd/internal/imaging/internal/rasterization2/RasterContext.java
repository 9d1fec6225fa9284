/*
 * Holds the settings for one rasterization of a vector document: the output page size, the
 * document bounds, the background color, the horizontal and vertical borders, and whether the
 * document is transparent. Its value fields are final, and the constructor and getters pass the
 * size, bounds and color through copy or Clone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

// Page size, document bounds, background and borders used to rasterize a vector document
public class RasterContext
{
    private final SizeF2 size;
    private final RectangleF2 document;
    private final Color2 backgroundColor;
    private final float borderX;
    private final float borderY;
    private final boolean transparent;

    /**
     * Every object argument is dereferenced, so none may be null.
     */
    public RasterContext(SizeF2 size, RectangleF2 document, Color2 backgroundColor, float borderX, float borderY, boolean transparent)
    {
        this.size = size.copy();
        this.document = document.copy();
        this.backgroundColor = backgroundColor.Clone();
        this.borderX = borderX;
        this.borderY = borderY;
        this.transparent = transparent;
    }

    public final SizeF2 getSize()
    {
        return this.size.copy();
    }

    public final RectangleF2 getDocument()
    {
        return this.document.copy();
    }

    public final Color2 getBackgroundColor()
    {
        return backgroundColor.Clone();
    }

    public final float getBorderX()
    {
        return borderX;
    }

    public final float getBorderY()
    {
        return borderY;
    }

    public final boolean isTransparent()
    {
        return transparent;
    }
}
