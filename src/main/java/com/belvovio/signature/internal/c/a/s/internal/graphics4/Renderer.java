/*
 * Defines a drawing surface. Callers get one for an image through create. They can then draw
 * images, stroke and fill paths and rectangles, and read or set render state, counts, font state
 * and transform. Fills take a ResourceBase, whose getResource supplies the actual brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

public abstract class Renderer implements IDisposable {
    /**
     * Rejects a null image with ArgumentNullException. Otherwise the image's getPalette decides
     * which renderer comes back; for a Bitmap2, it is a new Graphics2 over its raster.
     */
    public static Renderer create(Image2 image) {
        if (image == null) {
            throw new ArgumentNullException();
        }
        return image.getPalette();
    }

    public abstract void draw(Image2 image, Rectangle2 destination, float sourceX, float sourceY, float sourceWidth, float sourceHeight, int sourceUnit, Stroke2 attributes);

    public abstract void strokePath(Pen3 pen, GraphicsPath2 path);

    public abstract void fillPath(ResourceBase brush, GraphicsPath2 path);

    public abstract void fillRect(ResourceBase brush, RectangleF2 rect);

    public abstract ClipBounds getRenderState();

    public abstract void setRenderState(ClipBounds state);

    public abstract void setRenderRect(RectangleF2 rect, int mode);

    public abstract void applyRenderState(ClipBounds state, int mode);

    public abstract int getStateCount();

    public abstract void setStateCount(int value);

    public abstract void setFontState(int value);

    public abstract Matrix2 getFontState();

    public abstract void setTransform(Matrix2 value);
}
