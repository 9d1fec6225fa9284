/*
 * Renders a raster image, or a rectangle of one, into a bitmap stream and copies that into a new
 * ByteBuffers. renderRaster covers the image's full bounds by delegating to renderRegion, which
 * BrushConverter also calls for ImageDrawing brushes.
 */
package com.belvovio.signature.internal.drawing.convert;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.core.engine.drawing.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.contentstream.BitmapRenderer;
import com.belvovio.signature.internal.core.engine.drawing.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.io2.MemoryStream2;

public final class ImageRenderer {
    public static ByteBuffers renderRaster(RasterImage3 image)
    {
        return renderRegion(image, FloatRectangle.fromRectangle(image.getBounds()));
    }

    public static ByteBuffers renderRegion(Image2 image, FloatRectangle rect)
    {
        // A null result from asType is treated as a non-raster image and rejected before any
        // stream is created.
        RasterImage3 raster = (RasterImage3) TypeUtils.asType(image, RasterImage3.class);
        if (raster == null) throw new NotSupportedException3("Support only raster images.");

        // Each float component of rect is converted separately with TypeUtils.toFixed to form the
        // integer region passed to the bitmap renderer.
        IntRectangle bounds = new IntRectangle(TypeUtils.toFixed(rect.getX()), TypeUtils.toFixed(rect.getY()), TypeUtils.toFixed(rect.getWidth()), TypeUtils.toFixed(rect.getHeight()));
        ByteBuffers picture = new ByteBuffers();
        picture.setStream(new MemoryStream2());
        MemoryStream2 dibStream = BitmapRenderer.renderToBitmapWithSettings(raster, bounds, ImageFormat2.getBmp());
        // The rendered bitmap stream is temporary: it is rewound so drawSurface reads from its
        // start, and it is disposed in finally even if copying fails, while picture keeps its own
        // stream.
        try
        {
            // Read bitmap
            dibStream.setPosition(0L);
            BitmapRenderer.drawSurface(dibStream, picture.getBytes(), 137224);
        }
        finally
        {
            dibStream.dispose();
        }
        return picture;
    }
}
