/*
 * Draws one line of text through a GlyphTextRenderer whose settings depend on the rendering hint
 * of the graphics context. Each public drawLine overload funnels into drawLineWithExtent, which
 * calls drawLineDispatch with vertical set to false. drawLineDispatch reads the hint from
 * context.getCompositeMode(), makes sure a format object exists and picks one drawLine method per
 * hint value. Each of those builds an anonymous renderer whose prepare sets the render mode and
 * whose measureCell delegates to measureGlyphs. It then resolves the brush to a color and calls
 * renderText.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.StringFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;

public class TextLayoutDrawer {

    /**
     * The rectangle's origin becomes the start point and its size becomes the width and height
     * passed down.
     */
    public static void drawLine(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush,
            Rectangle2 layout, StringFormat2 stringFormat) {
        drawLineWithExtent(context, text, fonts, brush, layout.getX(), layout.getY(), layout.getWidth(),
                layout.getHeight(), stringFormat);
    }

    /**
     * With no layout box, width and height are positive infinity and the format is null, so a
     * default format is created later.
     */
    public static void drawLine(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush, float x,
            float y) {
        drawLineWithExtent(context, text, fonts, brush, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    public static void drawLine(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush, float x,
            float y, StringFormat2 stringFormat) {
        drawLineWithExtent(context, text, fonts, brush, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                stringFormat);
    }

    /**
     * The vertical flag is always false on this path, so drawLineDispatch never sets bit 1 of the
     * format flags for calls made here.
     */
    private static void drawLineWithExtent(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush,
            float x, float y, float width, float height, StringFormat2 stringFormat) {

        drawLineDispatch(context, text, fonts, brush, x, y, width, height, stringFormat, false);
    }

    private static void drawLineDefault(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush,
            float x, float y, float width, float height, StringFormat2 stringFormat) {
        // prepare leaves the renderer's settings untouched here, unlike the hint-specific
        // variants.
        GlyphTextRenderer renderer = new GlyphTextRenderer() {
            @Override
            public void prepare() {
            }

            @Override
            public SizeF2 measureCell(int row, int column, Holder<Float> width, Holder<Float> height,
                    StringFormat2 format) {
                return measureGlyphs(row, column, width, height, format);
            }

        };

        // Only a SolidBrush2 supplies its own color; any other paint type is drawn in Color3's
        // default color.
        Color3 color = brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getBrush() : Color3.getDefaultColor();
        renderer.renderText(context, text, fonts, x, y, color, stringFormat);

    }

    private static void drawLineCase1(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush, float x,
            float y, float width, float height, StringFormat2 stringFormat) {
        GlyphTextRenderer renderer = new GlyphTextRenderer() {
            @Override
            public void prepare() {
                // The SINGLE_BIT_PER_PIXEL_GRID_FIT hint is rendered in ANTI_ALIAS_GRID_FIT mode,
                // as are SINGLE_BIT_PER_PIXEL and CLEAR_TYPE_GRID_FIT.
                getSettings().setMode(TextRenderingHint.ANTI_ALIAS_GRID_FIT);
            }

            @Override
            public SizeF2 measureCell(int row, int column, Holder<Float> width, Holder<Float> height,
                    StringFormat2 format) {
                return measureGlyphs(row, column, width, height, format);
            }

        };

        Color3 color = brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getBrush() : Color3.getDefaultColor();
        renderer.renderText(context, text, fonts, x, y, color, stringFormat);

    }

    private static void drawLineCase2(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush, float x,
            float y, float width, float height, StringFormat2 stringFormat) {
        GlyphTextRenderer renderer = new GlyphTextRenderer() {
            @Override
            public void prepare() {
                getSettings().setMode(TextRenderingHint.ANTI_ALIAS_GRID_FIT);
            }

            @Override
            public SizeF2 measureCell(int row, int column, Holder<Float> width, Holder<Float> height,
                    StringFormat2 format) {
                return measureGlyphs(row, column, width, height, format);
            }

        };

        Color3 color = brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getBrush() : Color3.getDefaultColor();
        renderer.renderText(context, text, fonts, x, y, color, stringFormat);

    }

    private static void drawLineCase3(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush, float x,
            float y, float width, float height, StringFormat2 stringFormat) {
        GlyphTextRenderer renderer = new GlyphTextRenderer() {
            @Override
            public void prepare() {
                // The ANTI_ALIAS_GRID_FIT and ANTI_ALIAS hints both render in ANTI_ALIAS mode with
                // level 2 and flags 6, so their two methods behave alike.
                getSettings().setMode(TextRenderingHint.ANTI_ALIAS);
                getSettings().setLevel(2);
                getSettings().setFlags(6);
            }

            @Override
            public SizeF2 measureCell(int row, int column, Holder<Float> width, Holder<Float> height,
                    StringFormat2 format) {
                return measureGlyphs(row, column, width, height, format);
            }

        };

        Color3 color = brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getBrush() : Color3.getDefaultColor();
        renderer.renderText(context, text, fonts, x, y, color, stringFormat);

    }

    private static void drawLineCase4(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush, float x,
            float y, float width, float height, StringFormat2 stringFormat) {
        GlyphTextRenderer renderer = new GlyphTextRenderer() {
            @Override
            public void prepare() {
                getSettings().setMode(TextRenderingHint.ANTI_ALIAS);
                getSettings().setLevel(2);
                getSettings().setFlags(6);
            }

            @Override
            public SizeF2 measureCell(int row, int column, Holder<Float> width, Holder<Float> height,
                    StringFormat2 format) {
                return measureGlyphs(row, column, width, height, format);
            }

        };

        Color3 color = brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getBrush() : Color3.getDefaultColor();
        renderer.renderText(context, text, fonts, x, y, color, stringFormat);

    }

    private static void drawLineCase5(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush, float x,
            float y, float width, float height, StringFormat2 stringFormat) {
        GlyphTextRenderer renderer = new GlyphTextRenderer() {
            @Override
            public void prepare() {
                getSettings().setMode(TextRenderingHint.ANTI_ALIAS_GRID_FIT);
            }

            @Override
            public SizeF2 measureCell(int row, int column, Holder<Float> width, Holder<Float> height,
                    StringFormat2 format) {
                return measureGlyphs(row, column, width, height, format);
            }

        };

        Color3 color = brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getBrush() : Color3.getDefaultColor();
        renderer.renderText(context, text, fonts, x, y, color, stringFormat);

    }

    private static void drawLineDispatch(GraphicsContext context, String text, GdiFont fonts, AbstractPaint brush,
            float x, float y, float width, float height, StringFormat2 stringFormat, boolean vertical) {

        // The value from getCompositeMode() is matched against the TextRenderingHint constants
        // below.
        int hint = context.getCompositeMode();
        // Replacing null here means every case method and renderText get a non-null format.
        if (stringFormat == null) {
            stringFormat = new StringFormat2();
        }

        if (vertical) {
            // This ORs bit 1 into the caller's own format object, changing it in place rather than
            // on a copy.
            stringFormat.setFormatFlags(stringFormat.getFormatFlags() | 1);
        }

        switch (hint) {
        case TextRenderingHint.SINGLE_BIT_PER_PIXEL_GRID_FIT:
            drawLineCase1(context, text, fonts, brush, x, y, width, height, stringFormat);
            break;
        case TextRenderingHint.SINGLE_BIT_PER_PIXEL:
            drawLineCase2(context, text, fonts, brush, x, y, width, height, stringFormat);
            break;
        case TextRenderingHint.ANTI_ALIAS_GRID_FIT:
            drawLineCase3(context, text, fonts, brush, x, y, width, height, stringFormat);
            break;
        case TextRenderingHint.ANTI_ALIAS:
            drawLineCase4(context, text, fonts, brush, x, y, width, height, stringFormat);
            break;
        case TextRenderingHint.CLEAR_TYPE_GRID_FIT:
            drawLineCase5(context, text, fonts, brush, x, y, width, height, stringFormat);
            break;
        // SYSTEM_DEFAULT (0) and any value outside 1 to 5 land here and render with the renderer's
        // unchanged settings.
        default:
            drawLineDefault(context, text, fonts, brush, x, y, width, height, stringFormat);
        }

    }
}
