/*
 * Draws text as a path: it looks up a font, converts the inherited bounds and text format, sets
 * quality, stroke width and smoothing on the graphics, applies the render defaults, then builds a
 * ShapePath from the string returned by getText and draws it on the region target. The font and
 * the path are each disposed in a finally block, the path's nested inside the font's, so both are
 * released when drawing fails.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.converters3.StringFormatConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.TextOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontCache;
import com.belvovio.signature.internal.imaging.paths.ShapePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.RenderDefaults;

public class SourceImageEffect extends DrawTextOperation {
    @Override
    protected void renderRegion(RasterImage3 source, Bitmap2 sourceBuffer, GraphicsContext graphics, RenderTarget target) {
        FontInstance font = FontCache.getFont(getFont());
        try {
            RectangleF2 bounds = RectangleConverter.toRectangleF(getBounds());

            TextOptions sf = StringFormatConverter.convertStringFormat(getTextFormat());
            // When the text format converts to null, a TextOptions is built from the defaults with
            // the bits 4 and 0x800 ORed in; a converted format is used as it is.
            if (sf == null) {
                sf = new TextOptions(TextOptions.defaultFlags());
                // extra layout flags on top of the defaults
                sf.setFlags(sf.getFlags() | 4 | 0x800);
            }
            // These are set before RenderDefaults.applyTo, so any value that call assigns to the
            // same setting replaces the one set here.
            graphics.setQuality(2);
            graphics.setStrokeWidth(2);
            graphics.setSmoothing(2);
            RenderDefaults.applyTo(graphics);
            ShapePath path = new ShapePath();
            try {
                path.addString(getText(), font.getFamily(), font.getStyle(), font.getSize(), bounds, sf);
                graphics.drawPathData(target, path);
            } finally {
                path.dispose();
            }
        } finally {
            font.dispose();
        }
    }
}
