/*
 * Draws a string inside the stored bounds. renderRasterWithStream resolves a font from fontStyle
 * using the target image's font cache. It then converts bounds and alignment to the engine's
 * layout rectangle and format, and draws the text with the supplied paint. On OS type 0 with the
 * flag set, it switches the text mode to 4 and measures the text with measureText. It then
 * recomputes the layout's X from the measured extent and restores the mode afterwards. The
 * resolved font is disposed in finally.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.lib.core.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntPoint;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.drawing.lib.core.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.fontnames.FontManager;
import com.belvovio.signature.internal.c.a.a.g.image.FontCache;
import com.belvovio.signature.internal.c.a.a.g.image.FontResources;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RenderContextHolder;
import com.belvovio.signature.internal.drawing.lib.core.engine.imaging2.StringFormat2;
import com.belvovio.signature.internal.drawing.lib.core.engine.mapping.FormatHelper;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class TextElement extends PixelEffect {
    private RectangleF2 bounds = new RectangleF2();
    private FontDetails fontStyle;
    private StringFormat2 alignment;
    private String text;

    public final RectangleF2 getBounds() {
        return this.bounds;
    }

    public final void copyBoundsTo(RectangleF2 value) {
        value.copyTo(this.bounds);
    }

    public final FontDetails getFontStyle() {
        return this.fontStyle;
    }

    public final void setFontStyle(FontDetails value) {
        this.fontStyle = value;
    }

    public final StringFormat2 getAlignment() {
        return this.alignment;
    }

    public final void setAlignment(StringFormat2 value) {
        this.alignment = value;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
    }

    /**
     * Returns an all-zero rectangle for null or empty text. Otherwise it measures two ranges and
     * merges the second task into the first to get one rectangle. For "Hi" the ranges are
     * IntPoint(0,1) and IntPoint(1,1); for a single character both are IntPoint(0,1).
     */
    private static FloatRectangle measureText(String text, FontDescriptor font, float width, float height, Graphics2 graphics) {
        if(StringUtils.isNullOrEmpty(text)) {
            return new FloatRectangle(0.0F, 0.0F, 0.0F, 0.0F);
        } else {
            com.belvovio.signature.internal.drawing.lib.core.engine.draw.StringFormat2 format = new com.belvovio.signature.internal.drawing.lib.core.engine.draw.StringFormat2(16384);
            // Measure the first and the last character together
            format.setRanges(new IntPoint[]{new IntPoint(0, 1), new IntPoint(text.length() - 1, 1)});
            RenderTask[] tasks = graphics.measureString(text, font, new FloatRectangle(0.0F, 0.0F, width, height), format);
            // Indexing tasks[1] requires measureString to return at least two tasks, one per range
            // set on the format.
            tasks[0].merge(tasks[1]);
            return tasks[0].getBounds(graphics);
        }
    }

    @Override
    protected void renderRasterWithStream(final RasterImage3 image, RasterBitmap bitmap, Graphics2 graphics, TransformablePaint paint) {
        // The anonymous holder reads image.getFontCache() only when its method is called. image is
        // declared final so the anonymous class can capture it.
        FontDescriptor font = FontManager.resolveFont(this.fontStyle, new RenderContextHolder() {
            @Override
            public FontCache getRenderContext() {
                return image.getFontCache();
            }
        });

        try {
            FloatRectangle layout = StreamHelper.toRectangleF(this.bounds);
            com.belvovio.signature.internal.drawing.lib.core.engine.draw.StringFormat2 format = FormatHelper.toStringFormat(this.alignment);
            // The current mode is saved here so it can be put back after drawString. Only the
            // flagged branch changes it.
            int textMode = graphics.getTextMode();
            // For flag 0x8000 the text position is corrected by its measured extent
            if(FontResources.getOsType() == 0 && this.alignment != null && (this.alignment.getFormatFlags() & 32768) != 0) {
                graphics.setTextMode(4);
                FloatRectangle measured = measureText(this.text, font, layout.getWidth(), layout.getHeight(), graphics);
                switch(this.alignment.getAlignment()) {
                case Center:
                    format.setAlignment(0);
                    // With layout width 200, measured width 80 and measured X 4, X becomes 200/2 -
                    // 80/2 = 60, then 60 - 4/2 = 58.
                    layout.setX(layout.getWidth() / 2.0F - measured.getWidth() / 2.0F);
                    layout.setX(layout.getX() - measured.getX() / 2.0F);
                    break;
                default:
                    // Any alignment other than Center, Far or Near throws. Placing default between
                    // the cases does not affect matching.
                    throw new ArgumentOutOfRangeException2();
                case Far:
                    format.setAlignment(0);
                    // getRight() is read before setX. With X 10 and width 200, the right edge is
                    // 210, and measured width 80 with measured X 4 gives 210 - 80 - 4 = 126.
                    layout.setX(layout.getRight() - measured.getWidth() - measured.getX());
                    break;
                case Near:
                    // Near keeps the format's alignment and only shifts X left by the measured X,
                    // so X 10 with measured X 4 becomes 6.
                    layout.setX(layout.getX() - measured.getX());
                }
            }

            graphics.drawString(this.text, font, paint, layout.copy(), format);
            graphics.setTextMode(textMode);
        } finally {
            if(font != null) {
                font.dispose();
            }

        }

    }
}
