/*
 * Draws a string inside a bounding rectangle using a font and a text format. renderRegion looks
 * the font up in FontCache to get a FontInstance. It converts the bounds with RectangleConverter
 * and the format with StringFormatConverter into TextOptions, then asks the graphics context to
 * draw the text with the supplied brush. The font instance is disposed once drawing is done.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.RectF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.TextOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.core.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.core.TextFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.converters3.StringFormatConverter;

/**
 * Represents that action displaying text.
 */
public class DrawTextOperation extends ShapeContext {
    /**
     * A fixed instance filled through CloneTo by setBounds; getBounds returns it directly, so
     * external changes to it move the text area.
     */
    private final RectangleF2 bounds = new RectangleF2();

    private Font2 font;
    private TextFormat2 textFormat;
    private String text;


    public RectangleF2 getBounds() {
        return bounds;
    }

    public void setBounds(RectangleF2 value) {
        value.CloneTo(bounds);
    }

    /**
     * Gets or sets font for text displaying.
     */
    public Font2 getFont() {
        return font;
    }

    public void setFont(Font2 value) {
        font = value;
    }

    /**
     * Gets or sets text format for displaying text.
     */
    public TextFormat2 getTextFormat() {
        return textFormat;
    }

    public void setTextFormat(TextFormat2 value) {
        textFormat = value;
    }

    /**
     * Gets or sets string drawn on the screen.
     */
    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value;
    }

    @Override
    protected void renderRegion(RasterImage3 image, Bitmap2 bitmap, GraphicsContext context,
                                Brush2 brush) {
        // Obtained before the try block, so if the cache lookup throws there is nothing to
        // dispose; every exception after that point still reaches the finally block.
        final FontInstance fontDraw =
                FontCache.getFont(font);
        try {
            final RectF draw = RectangleConverter.toRectangle(bounds);
            final TextOptions formatDraw =
                    StringFormatConverter.convertStringFormat(textFormat);

            context.drawText(text, fontDraw, brush, draw, formatDraw);
        } finally {
            // Releases the FontCache instance after each render, including when conversion or
            // drawing fails.
            fontDraw.dispose();
        }
    }
}
