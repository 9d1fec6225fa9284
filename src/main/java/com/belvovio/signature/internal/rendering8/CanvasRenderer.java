/*
 * Declares the drawing operations that record handlers rely on: processing and finishing a record,
 * processing one with a given BlendRenderer, building bounds and clips, drawing regions and
 * bitmaps, and creating and applying graphics state. All of them are abstract and each takes the
 * RenderContext of the current pass, so any state lives in that context or in an implementation.
 * The handler classes in this package pass an instance to the BlendRenderer constructor.
 */
package com.belvovio.signature.internal.rendering8;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Bitmap;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageAttributes;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;

public abstract class CanvasRenderer {
    /**
     * Holds no fields, so subclasses have nothing here to initialize.
     */
    protected CanvasRenderer() {}

    public abstract void processNode(RecordHeader record, RenderContext context);

    public abstract void finishNode(RecordHeader record, RenderContext context);

    public abstract void processNodeWith(RecordHeader record, BlendRenderer render, RenderContext context);

    public abstract Rectangle createBounds(ClipBounds bounds, RenderContext context);

    public abstract void drawRegion(Brush brush, Rectangle bounds, RenderContext context);

    public abstract GraphicsState createState(RenderContext context);

    public abstract void drawBitmap(Bitmap image, Rectangle bounds, Rectangle region, ImageAttributes attributes, RenderContext context);

    public abstract void applyState(GraphicsState state, RenderContext context);

    public abstract ClipBounds createSurface(RenderContext context);

    public abstract RectangleF createClip(Rectangle bounds, RenderContext context);
}
