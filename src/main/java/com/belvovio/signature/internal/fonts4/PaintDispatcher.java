/*
 * Draws a string with a brush, either at a point or inside a rectangle, by picking a glyph
 * renderer from the graphics context's stroke style. Each public overload goes through
 * drawPaintInternal to drawPaintWithFlags. That method supplies a StringFormat2 when none is
 * given, then switches on getStrokeStyle() to one of six private drawing methods. Each drawing
 * method builds an anonymous GlyphRenderer whose prepare override sets its own mix of canvas
 * rendering, hinting and smoothing modes, and whose glyph layout delegates to positionGlyphAlt. It
 * then calls drawString with a color taken from the brush.
 */
package com.belvovio.signature.internal.fonts4;

import com.belvovio.signature.internal.engine.core.base.internal.lang.OutParam;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.drawing4.StringFormat2;

public class PaintDispatcher {
    /**
     * Unpacks the rectangle into its origin and size, where the point overloads pass positive
     * infinity for width and height.
     */
    public static void drawPaint(RenderContext2 graphics, String paint, GraphicsFont font, Brush2 brush, RectangleF2 rect, StringFormat2 format) {
        drawPaintInternal(graphics, paint, font, brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), format);
    }

    /**
     * Point form with no StringFormat2; the null format it passes is replaced by a new
     * StringFormat2 in drawPaintWithFlags.
     */
    public static void drawPaint(RenderContext2 graphics, String paint, GraphicsFont font, Brush2 brush, float x, float y) {
        drawPaintInternal(graphics, paint, font, brush, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    /**
     * Same as the previous overload, but with the caller's format, which may be null.
     */
    public static void drawPaint(RenderContext2 graphics, String paint, GraphicsFont font, Brush2 brush, float x, float y, StringFormat2 format) {
        drawPaintInternal(graphics, paint, font, brush, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    /**
     * Fixes entry to false, so drawPaintWithFlags leaves the format flags exactly as the caller
     * set them.
     */
    private static void drawPaintInternal(final RenderContext2 graphics, String paint, final GraphicsFont font, final Brush2 brush, float x, float y, float width, float height, StringFormat2 format) {
        drawPaintWithFlags(graphics, paint, font, brush, x, y, width, height, format, false);
    }

    /**
     * Handles any stroke style other than 1 to 5; its prepare override is empty, so it changes no
     * canvas setting.
     */
    private static void drawDefault(RenderContext2 graphics, String paint, GraphicsFont font, final Brush2 brush, float x, float y, float width, float height, StringFormat2 format) {
        GlyphRenderer painter = new GlyphRenderer() {
            @Override
            public void prepare() {
            }

            @Override
            public SizeF2 layoutGlyph(int i, int chunkOffset, OutParam<Float> xOut, OutParam<Float> yOut, StringFormat2 format) {
                // Glyph placement is the same for every stroke style: each renderer variant passes
                // the glyph index, chunk offset, both out-parameters and the format straight to
                // positionGlyphAlt.
                return positionGlyphAlt(i, chunkOffset, xOut, yOut, format);
            }
        };

        // Only a SolidBrush2 gives its own color; any other brush, including null because
        // instanceof is false for null, draws in DrawingColor.predefinedColor35().
        painter.drawString(graphics, paint, font, x, y, brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getColor() : DrawingColor.predefinedColor35(), format);
    }

    /**
     * Stroke style 1; prepare only switches the canvas to rendering mode 3, the same setup as
     * styles 2 and 5.
     */
    private static void drawGradientOne(RenderContext2 graphics, String paint, GraphicsFont font, final Brush2 brush, float x, float y, float width, float height, StringFormat2 format) {
        GlyphRenderer painter = new GlyphRenderer() {
            @Override
            public SizeF2 layoutGlyph(int i, int chunkOffset, OutParam<Float> xOut, OutParam<Float> yOut, StringFormat2 format) {
                return positionGlyphAlt(i, chunkOffset, xOut, yOut, format);
            }

            @Override
            public void prepare() {
                getCanvas().setRenderingMode(3);
            }
        };

        painter.drawString(graphics, paint, font, x, y, brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getColor() : DrawingColor.predefinedColor35(), format);
    }

    /**
     * Stroke style 2; its setup matches drawGradientOne exactly, so editing one without the other
     * makes the two styles render differently.
     */
    private static void drawGradientTwo(RenderContext2 graphics, String paint, GraphicsFont font, final Brush2 brush, float x, float y, float width, float height, StringFormat2 format) {
        GlyphRenderer painter = new GlyphRenderer() {
            @Override
            public SizeF2 layoutGlyph(int i, int chunkOffset, OutParam<Float> xOut, OutParam<Float> yOut, StringFormat2 format) {
                return positionGlyphAlt(i, chunkOffset, xOut, yOut, format);
            }

            @Override
            public void prepare() {
                getCanvas().setRenderingMode(3);
            }
        };

        painter.drawString(graphics, paint, font, x, y, brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getColor() : DrawingColor.predefinedColor35(), format);
    }

    /**
     * Stroke style 3; prepare sets rendering mode 4, hinting mode 2 and smoothing mode 6, the same
     * three settings as style 4.
     */
    private static void drawGradientThree(RenderContext2 graphics, String paint, GraphicsFont font, final Brush2 brush, float x, float y, float width, float height, StringFormat2 format) {
        GlyphRenderer painter = new GlyphRenderer() {
            @Override
            public SizeF2 layoutGlyph(int i, int chunkOffset, OutParam<Float> xOut, OutParam<Float> yOut, StringFormat2 format) {
                return positionGlyphAlt(i, chunkOffset, xOut, yOut, format);
            }

            @Override
            public void prepare() {
                getCanvas().setRenderingMode(4);
                getCanvas().setHintingMode(2);
                getCanvas().setSmoothingMode(6);
            }
        };

        painter.drawString(graphics, paint, font, x, y, brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getColor() : DrawingColor.predefinedColor35(), format);
    }

    /**
     * Stroke style 4; shares the rendering-4, hinting-2, smoothing-6 setup with drawGradientThree.
     */
    private static void drawGradientFour(RenderContext2 graphics, String paint, GraphicsFont font, final Brush2 brush, float x, float y, float width, float height, StringFormat2 format) {
        GlyphRenderer painter = new GlyphRenderer() {
            @Override
            public SizeF2 layoutGlyph(int i, int chunkOffset, OutParam<Float> xOut, OutParam<Float> yOut, StringFormat2 format) {
                return positionGlyphAlt(i, chunkOffset, xOut, yOut, format);
            }

            @Override
            public void prepare() {
                getCanvas().setRenderingMode(4);
                getCanvas().setHintingMode(2);
                getCanvas().setSmoothingMode(6);
            }
        };

        painter.drawString(graphics, paint, font, x, y, brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getColor() : DrawingColor.predefinedColor35(), format);
    }

    /**
     * Stroke style 5; sets only rendering mode 3, like styles 1 and 2.
     */
    private static void drawGradientFive(RenderContext2 graphics, String paint, GraphicsFont font, final Brush2 brush, float x, float y, float width, float height, StringFormat2 format) {
        GlyphRenderer painter = new GlyphRenderer() {
            @Override
            public SizeF2 layoutGlyph(int i, int chunkOffset, OutParam<Float> xOut, OutParam<Float> yOut, StringFormat2 format) {
                return positionGlyphAlt(i, chunkOffset, xOut, yOut, format);
            }

            @Override
            public void prepare() {
                getCanvas().setRenderingMode(3);
            }
        };

        painter.drawString(graphics, paint, font, x, y, brush instanceof SolidBrush2 ? ((SolidBrush2) brush).getColor() : DrawingColor.predefinedColor35(), format);
    }

    /**
     * Every public overload ends here. The stroke style is read from graphics once, before the
     * switch, so the renderer is chosen by the context's state at call time and not by the brush
     * or the font.
     */
    private static void drawPaintWithFlags(RenderContext2 graphics, String paint, GraphicsFont font, Brush2 brush, float x, float y, float width, float height, StringFormat2 format, boolean entry) {
        int paint1 = graphics.getStrokeStyle();

        // From here on format is never null, so every renderer variant below receives a usable
        // StringFormat2.
        if (format == null) {
            format = new StringFormat2();
        }

        // With entry true this sets bit 1 on the format object itself, so a caller-supplied format
        // still carries the flag after the call returns.
        if (entry) {
            format.setFormatFlags(format.getFormatFlags() | 1);
        }

        // Example: a stroke style of 3 selects drawGradientThree, while 0, a negative value or
        // anything above 5 falls to drawDefault.
        switch (paint1) {
            case 5:
                drawGradientFive(graphics, paint, font, brush, x, y, width, height, format);
                break;
            case 4:
                drawGradientFour(graphics, paint, font, brush, x, y, width, height, format);
                break;
            case 3:
                drawGradientThree(graphics, paint, font, brush, x, y, width, height, format);
                break;
            case 2:
                drawGradientTwo(graphics, paint, font, brush, x, y, width, height, format);
                break;
            case 1:
                drawGradientOne(graphics, paint, font, brush, x, y, width, height, format);
                break;
            default:
                drawDefault(graphics, paint, font, brush, x, y, width, height, format);
                break;
        }
    }
}
