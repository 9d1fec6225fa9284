/*
 * Turns chart formatting (line, fill, effect and 3-D settings) into drawing calls on the options
 * object of a ChartContext. Entry points wrap a rectangle or a two-point segment in a
 * GraphicsPath2, then build the stroke as LineFormatData through createLineFormatData and the
 * fills as FillBrush objects through createFillBrush and createFillBrushFromLine. Those builders
 * resolve scheme colors through resolveSchemeColor. Effects are layered around the main drawLine
 * call, with glow drawn before it and the inner shadow after it, while the outer-shadow variants
 * draw only the shadow layer. The rest are color helpers working in linear light, a lazily cached
 * DPI scale shared through a static field, and a stateless copy and equality implementation.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.paths.PathResolver;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.core.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.slides.ms.System.ObjectUtils;

import java.util.Iterator;

class LineRenderer extends CloneableBase {
    /**
     * Strokes the segment p1 to p2 with the line's own fill and returns at once when that fill
     * type is 0. drawLine receives a deep clone of the temporary path, and the finally block
     * disposes only the original tp, so tp is released even if brush creation or drawing throws.
     */
    static void renderLineFill(PointF2 p1, PointF2 p2, ColorValue scaledColor, LineFormat lineFormat, ChartContext chartContext) {
        if (lineFormat.getFillFormat().getFillType() == 0) {
            return;
        }
        // Width falls back to 1.0 only when line.getWidth() is NaN. The fillFormat set on the next
        // lines replaces whatever fill createLineFormatData left in fdata.
        LineFormatData fdata = createLineFormatData(scaledColor.copy(), lineFormat, chartContext, 1.0f);
        GraphicsPath2 tp = new GraphicsPath2();
        try {
            tp.addLine(p1.toPointF(), p2.toPointF());
            fdata.fillFormat = createFillBrushFromLine(scaledColor.copy(), (LineFillFormat)lineFormat.getFillFormat(), chartContext, 1.0f, tp);
            GraphicsPath2 clone = (GraphicsPath2)tp.deepClone();
            chartContext.getOptions().drawLine(clone, fdata, new FillBrush(ColorValue.DEFAULT.copy()));
        } finally {
            if (tp != null) tp.dispose();
        }
    }

    /**
     * Unpacks the line, fill and effect from d, casting them to the concrete types renderLineParts
     * expects, and draws them over the rectangle dest.
     */
    static void renderLineFormat(ColorValue lineColor, ColorValue scaledColor, ChartContext chartContext, RectangleF2 dest, Format d) {
        renderLineParts(lineColor.copy(), scaledColor.copy(), chartContext, dest.toRectangle(), (LineFormat) d.getLine(), (FillFormat) d.getFill(), d.getEffect());
    }

    /**
     * Same unpacking as renderLineFormat, but it reaches only the outer-shadow pass. That pass
     * draws nothing unless d carries effects.
     */
    static void renderLineEffects(ColorValue lineColor, ColorValue scaledColor, ChartContext chartContext, RectangleF2 dest, Format d) {
        renderLinePartsIfEffect(lineColor.copy(), scaledColor.copy(), chartContext, dest.toRectangle(), (LineFormat) d.getLine(), (FillFormat) d.getFill(), d.getEffect());
    }

    /**
     * Builds a path from the rectangle dest and runs the full glow, stroke-and-fill and
     * inner-shadow sequence with a color scale of 1.0.
     */
    static void renderLineParts(ColorValue lineColor, ColorValue scaledColor, ChartContext chartContext, RectangleF2 dest, LineFormat line, FillFormat fill, IEffectFormat effect) {
        GraphicsPath2 tp = new GraphicsPath2();
        tp.addRectangle(dest.toRectangle());
        renderLinePathScaled(lineColor.copy(), scaledColor.copy(), chartContext, tp, line, fill, effect, 1.0f);
    }

    /**
     * Checks for effects before building the path, so a format without effects costs no path
     * allocation.
     */
    static void renderLinePartsIfEffect(ColorValue lineColor, ColorValue scaledColor, ChartContext chartContext, RectangleF2 dest, LineFormat line, FillFormat fill, IEffectFormat effect) {
        if (effect == null || effect.isNoEffects()) return;
        GraphicsPath2 tp = new GraphicsPath2();
        tp.addRectangle(dest.toRectangle());
        renderLinePathScaledIfEffect(lineColor.copy(), scaledColor.copy(), chartContext, tp, line, fill, effect, 1.0f);
    }

    /**
     * Fills the rectangle with glow and inner shadow but no stroke, because renderFillBrushPath
     * passes null line data throughout.
     */
    static void renderFillEffect(ColorValue fillColor, ChartContext chartContext, RectangleF2 dest, FillFormat fill, IEffectFormat effect) {
        GraphicsPath2 tp = new GraphicsPath2();
        tp.addRectangle(dest.toRectangle());
        renderFillBrushPath(fillColor.copy(), chartContext, tp, fill, 1.0f, effect);
    }

    /**
     * Strokes the rectangle outline only. Here 0.75 is the width used when the line's own width is
     * NaN.
     */
    static void renderLineEffect(ColorValue lineColor, ChartContext chartContext, RectangleF2 dest, LineFormat line, IEffectFormat effect) {
        GraphicsPath2 tp = new GraphicsPath2();
        tp.addRectangle(dest.toRectangle());
        renderLineEffectPath(lineColor.copy(), chartContext, tp, line, effect);
    }

    /**
     * The temporary rectangle path is disposed in finally, whether tryRenderBevel returns true or
     * false or throws.
     */
    public static boolean tryRenderBevelFromBounds(RectangleF2 bounds, RectangleF2 renderBounds, ChartContext chartContext, IThreeDFormat threeD, IFillFormat fill, ILineFormat line, ColorValue lineColor, ColorValue fillColor) {
        GraphicsPath2 tp = new GraphicsPath2();
        try {
            tp.addRectangle(bounds.toRectangle());
            return tryRenderBevel(tp, renderBounds.toRectangle(), chartContext, threeD, fill, line, lineColor.copy(), fillColor.copy());
        } finally {
            if (tp != null) tp.dispose();
        }
    }

    /**
     * Returns false without drawing when threeD is null or the chart type counts as 3-D. Any
     * RuntimeException raised while preparing or rendering is passed to PptHelper.ignore and also
     * turned into false, so a false result covers both the not-applicable case and the failed
     * case.
     */
    public static boolean tryRenderBevel(GraphicsPath2 path, RectangleF2 renderBounds, ChartContext chartContext, IThreeDFormat threeD, IFillFormat fill, ILineFormat line, ColorValue lineColor, ColorValue fillColor) {
        try {
            if (threeD == null) return false;
            if (ChartTypeCharacterizer.is3DChart(chartContext.getChart().getType())) return false;
            // closeAllFigures runs on a deep clone, so the caller's path keeps its open figures.
            // The clone is disposed in the inner finally.
            GraphicsPath2 flattenedPath = (GraphicsPath2)path.deepClone();
            try {
                flattenedPath.closeAllFigures();
                FillBrush fillBrush = createFillBrush(fillColor.copy(), (FillFormat) fill, chartContext, 1.0f, flattenedPath);
                // The fill brush is fitted to the closed clone's bounds. 0.75 is the stroke width
                // used only when the line width is NaN.
                LineFormatData lineData = createLineFormatData(lineColor.copy(), (LineFormat) line, chartContext, 0.75f);
                ShapeBevelRenderer bevelRenderer = new ShapeBevelRenderer(2.0f);
                return bevelRenderer.renderBevel(chartContext, threeD, renderBounds.toRectangle(), fillBrush, lineData, flattenedPath);
            } finally {
                if (flattenedPath != null) flattenedPath.dispose();
            }
        } catch (RuntimeException ex) {
            PptHelper.ignore(ex);
            return false;
        }
    }

    /**
     * Draws only the outer shadow of a fill over the rectangle dest, and returns before building
     * the path when there are no effects.
     */
    static void renderFillEffectWithPath(ColorValue fillColor, ChartContext chartContext, RectangleF2 dest, FillFormat fill, IEffectFormat effect) {
        if (effect == null || effect.isNoEffects()) return;
        GraphicsPath2 tp = new GraphicsPath2();
        tp.addRectangle(dest.toRectangle());
        renderFillEffectPath(fillColor.copy(), chartContext, tp, fill, effect);
    }

    /**
     * The stroke gets no fill brush. lineData.fillFormat is left as createLineFormatData built it,
     * unlike the paths that assign a brush from createFillBrushFromLine.
     */
    static void renderLineEffectPath(ColorValue lineColor, ChartContext chartContext, GraphicsPath2 tp, LineFormat line, IEffectFormat effect) {
        LineFormatData lineData = createLineFormatData(lineColor.copy(), line, chartContext, 0.75f);
        chartContext.getOptions().drawLine(tp, lineData, (FillBrush) null);
    }

    /**
     * Format-unpacking counterpart of renderLinePath for a path the caller already owns.
     */
    static void renderLineInPath(ColorValue lineColor, ColorValue fillColor, ChartContext chartContext, GraphicsPath2 tp, Format d) {
        renderLinePath(lineColor.copy(), fillColor.copy(), chartContext, tp, (LineFormat) d.getLine(), (FillFormat) d.getFill(), d.getEffect());
    }

    static void renderLinePath(ColorValue lineColor, ColorValue fillColor, ChartContext chartContext, GraphicsPath2 tp, LineFormat line, FillFormat fill, IEffectFormat effect) {
        renderLinePathScaled(lineColor.copy(), fillColor.copy(), chartContext, tp, line, fill, effect, 1.0f);
    }

    /**
     * Order matters here: glow is drawn first so it sits under the shape, then the stroke and
     * fill, then the inner shadow on top. line must be non-null because it is dereferenced
     * immediately. scale multiplies the RGB channels of solid and default fill colors, not the
     * geometry.
     */
    static void renderLinePathScaled(ColorValue lineColor, ColorValue fillColor, ChartContext chartContext, GraphicsPath2 tp, LineFormat line, FillFormat fill, IEffectFormat effect, float scale) {
        // The effective width is only the fallback: an explicit width of 1.5 wins, and if
        // line.getWidth() is NaN with an effective width of 2.25, the stroke is 2.25 wide.
        LineFormatData lineData = createLineFormatData(lineColor.copy(), line, chartContext, (float)line.getEffective().getWidth());
        lineData.fillFormat = createFillBrushFromLine(lineColor.copy(), (LineFillFormat)line.getFillFormat(), chartContext, scale, tp);
        FillBrush fillBrush = createFillBrush(fillColor.copy(), fill, chartContext, scale, tp);
        applyGlow(chartContext, tp, fillBrush, lineData, effect);
        chartContext.getOptions().drawLine(tp, lineData, fillBrush);
        applyInnerShadow(chartContext, tp, fillBrush, effect);
    }

    /**
     * Prepares the same stroke and fill as renderLinePathScaled but draws only the outer shadow
     * layer of the shape, never the shape itself.
     */
    static void renderLinePathScaledIfEffect(ColorValue lineColor, ColorValue fillColor, ChartContext chartContext, GraphicsPath2 tp, LineFormat line, FillFormat fill, IEffectFormat effect, float scale) {
        if (effect == null || effect.isNoEffects()) return;
        LineFormatData lineData = createLineFormatData(lineColor.copy(), line, chartContext, (float)line.getEffective().getWidth());
        lineData.fillFormat = createFillBrushFromLine(lineColor.copy(), (LineFillFormat)line.getFillFormat(), chartContext, scale, tp);
        FillBrush fillBrush = createFillBrush(fillColor.copy(), fill, chartContext, scale, tp);
        applyOuterShadow(chartContext, tp, fillBrush, lineData, effect);
    }

    /**
     * Here scale is passed as the fallback stroke width, not as a color multiplier. The line's
     * fill brush is always built with color scale 1.0.
     */
    static void renderLineOnly(ColorValue lineColor, ColorValue fillColor, ChartContext chartContext, GraphicsPath2 tp, LineFormat line, IEffectFormat effect, float scale) {
        LineFormatData lineData = createLineFormatData(lineColor.copy(), line, chartContext, scale);
        lineData.fillFormat = createFillBrushFromLine(lineColor.copy(), (LineFillFormat)line.getFillFormat(), chartContext, 1.0f, tp);
        applyGlow(chartContext, tp, null, lineData, effect);
        chartContext.getOptions().drawLine(tp, lineData, (FillBrush) null);
    }

    /**
     * Fill-only pipeline: null line data goes to both applyGlow and drawLine, and the inner shadow
     * is drawn after the fill.
     */
    static void renderFillBrushPath(ColorValue fillColor, ChartContext chartContext, GraphicsPath2 tp, FillFormat fill, float scale, IEffectFormat effect) {
        FillBrush fillBrush = createFillBrush(fillColor.copy(), fill, chartContext, scale, tp);
        applyGlow(chartContext, tp, fillBrush, null, effect);
        chartContext.getOptions().drawLine(tp, null, fillBrush);
        applyInnerShadow(chartContext, tp, fillBrush, effect);
    }

    /**
     * Inner shadows are rendered through SoftEdgeRenderer using the inner shadow effect, with no
     * line data. The method does nothing when the effect or its inner shadow is absent.
     */
    static void applyInnerShadow(ChartContext chartContext, GraphicsPath2 tp, FillBrush fillBrush, IEffectFormat effect) {
        if (effect == null) return;
        if (effect.getInnerShadowEffect() == null) return;
        SoftEdgeRenderer soft = new SoftEdgeRenderer(effect.getInnerShadowEffect());
        soft.render(chartContext.getOptions(), tp, fillBrush, null, null);
    }

    /**
     * The fill brush uses color scale 1.0, and the shadow layer gets no line data, so only the
     * fill shape casts it.
     */
    static void renderFillEffectPath(ColorValue fillColor, ChartContext chartContext, GraphicsPath2 tp, FillFormat fill, IEffectFormat effect) {
        if (effect == null || effect.isNoEffects()) return;
        FillBrush fillBrush = createFillBrush(fillColor.copy(), fill, chartContext, 1.0f, tp);
        applyOuterShadow(chartContext, tp, fillBrush, null, effect);
    }

    /**
     * The brush is fitted to the bounds of brushPath while tp is the shape that gets filled, so
     * the two may differ. The stroke passed to drawLine has the default color and width 0.
     */
    static void renderFillMarker(ColorValue fillColor, ChartContext chartContext, GraphicsPath2 tp, GraphicsPath2 brushPath, FillFormat fill, float scale) {
        FillBrush fillBrush = createFillBrush(fillColor.copy(), fill, chartContext, scale, brushPath);
        chartContext.getOptions().drawLine(tp, new LineFormatData(ColorValue.DEFAULT.copy(), 0.0f), fillBrush);
        if (TypeHelper.isInstanceOf(fillBrush, RenderRequest.class)) {
            TypeHelper.<RenderRequest>as(fillBrush, RenderRequest.class).setGradientDirection(1);
        }
    }

    /**
     * Does nothing without an outer shadow effect. Otherwise shadow fill is enabled before the
     * shadow layer of tp is drawn using the given brush and optional line data.
     */
    static void applyOuterShadow(ChartContext chartContext, GraphicsPath2 tp, FillBrush fillBrush, LineFormatData lineFormatData, IEffectFormat effect) {
        if (effect == null) return;
        if (effect.getOuterShadowEffect() == null) return;
        ShadowRenderer shadowRenderer = new ShadowRenderer(effect.getOuterShadowEffect());
        shadowRenderer.setShadowFillEnabled(true);
        shadowRenderer.drawShadowLayer(chartContext.getOptions(), tp, fillBrush, lineFormatData);
    }

    /**
     * Rectangle wrapper around renderLineChecked. The path is built from dest exactly as in the
     * other rectangle entry points.
     */
    static void renderLineScaled(ColorValue lineColor, ColorValue fillColor, ChartContext chartContext, RectangleF2 dest, LineFormat line, FillFormat fill, IEffectFormat effect, float scale) {
        GraphicsPath2 tp = new GraphicsPath2();
        tp.addRectangle(dest.toRectangle());
        renderLineChecked(lineColor.copy(), fillColor.copy(), chartContext, tp, line, fill, effect, scale);
    }

    /**
     * Draws glow only, never the stroke or the fill itself, and returns when effect or line is
     * null. With a non-null fill, glow is drawn only when the built brush has fill type 0 or -1.
     * Any other brush type leaves the method having built brushes but drawn nothing.
     */
    static void renderLineChecked(ColorValue lineColor, ColorValue fillColor, ChartContext chartContext, GraphicsPath2 tp, LineFormat line, FillFormat fill, IEffectFormat effect, float scale) {
        if (effect == null || line == null) return;
        LineFormatData lineData = createLineFormatData(lineColor.copy(), line, chartContext, (float)line.getEffective().getWidth());
        lineData.fillFormat = createFillBrushFromLine(lineColor.copy(), (LineFillFormat)line.getFillFormat(), chartContext, scale, tp);
        if (fill == null) {
            applyGlow(chartContext, tp, null, lineData, effect);
        } else {
            FillBrush fillBrush = createFillBrush(fillColor.copy(), fill, chartContext, scale, tp);
            if ((fillBrush.getFillType() == 0) || (fillBrush.getFillType() == -1)) {
                applyGlow(chartContext, tp, null, lineData, effect);
            }
        }
    }

    /**
     * Glow is skipped when the context is disabled or no glow effect exists. Either fillBrush or
     * lineFormatData may be null; callers pass null for the part that should not glow.
     */
    static void applyGlow(ChartContext chartContext, GraphicsPath2 tp, FillBrush fillBrush, LineFormatData lineFormatData, IEffectFormat effect) {
        if (!chartContext.isEnabled() || effect == null) return;
        if (effect.getGlowEffect() == null) return;
        GlowRenderer2 glowRenderer = new GlowRenderer2(effect.getGlowEffect());
        glowRenderer.render(chartContext.getOptions(), tp, fillBrush, lineFormatData);
    }

    /**
     * Width is the line's own width unless it is NaN, in which case defaultWidth is used; a null
     * line keeps both defaultWidth and fillColor. Fill type 1 resolves the solid color through the
     * theme, type 0 uses the default color, and every other type keeps fillColor. Dash and join
     * settings are then copied onto the pen.
     */
    static Pen2 createPen(ColorValue fillColor, LineFormat line, ChartContext chartContext, float defaultWidth) {
        ColorValue scaledColor = fillColor.copy();
        float width = defaultWidth;
        if (line != null) {
            width = DoubleUtils.isNaN(line.getWidth()) ? width : (float)line.getWidth();
            switch (line.getFillFormat().getFillType()) {
                case 1:
                    scaledColor = resolveSchemeColor((ColorFormat)line.getFillFormat().getSolidFillColor(), chartContext.getChart());
                    break;
                case 0:
                    scaledColor = ColorValue.DEFAULT.copy();
                    break;
                case 2:
                    scaledColor = fillColor.copy();
                    break;
                default:
                    scaledColor = fillColor.copy();
                    break;
            }
        }
        Pen2 pen = new Pen2(scaledColor.copy(), width);
        applyLineStyle(pen, line);
        return pen;
    }

    /**
     * Type 3 colors are resolved from the scheme index. When color mapping and override theme are
     * both enabled, the index is remapped and looked up in the override theme's color scheme.
     * Otherwise the slide's color for the index is used. The source's color transform operations
     * are then copied onto the resolved format before its value is read, so the result combines
     * the theme base color with those transforms. All other color types return their own value.
     */
    static ColorValue resolveSchemeColor(ColorFormat colorFormat, Chart chart) {
        ColorValue schemeColor;
        if (colorFormat.getColorType() == 3) {
            ColorFormat fmt;
            if (chart.getColorMapping().isMappingEnabled() && chart.getThemeManager().isOverrideThemeEnabled()) {
                byte mappedIndex = chart.getColorMapping().mapSchemeColor(colorFormat.getSchemeColor());
                fmt = new ColorFormat(chart, ((ColorFormat)chart.getThemeManager().getOverrideTheme().getColorScheme().getByColorSchemeIndex(mappedIndex)).getColorValue().copy());
            } else {
                fmt = new ColorFormat(chart, ((BaseSlide)chart.getSlide()).getColorFormat(colorFormat.getSchemeColor()).getColorValue().copy());
            }
            ((ColorOperationCollection)fmt.getColorTransform()).copyFrom((ColorOperationCollection)colorFormat.getColorTransform(), false);
            schemeColor = fmt.getColorValue();
        } else {
            schemeColor = colorFormat.getColorValue();
        }
        return schemeColor;
    }

    /**
     * Codes 2 through 7 each select dash style 5 with a fixed pattern. Each array alternates on
     * and off lengths, so {8,3,1,3} is a long dash, a gap, a short dash and a gap. Code 8 switches
     * to dash style 2 with dash cap 2, and code 0 resets the pen to dash style 0. Unlisted codes
     * leave the dash settings untouched.
     */
    private static void applyLineStyle(Pen2 pen, ILineFormat line) {
        if (line == null) return;
        switch (line.getDashStyle()) {
            case 2:
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{4.0f, 3.0f});
                break;
            case 7:
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{3.0f, 1.0f});
                break;
            case 3:
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{8.0f, 3.0f});
                break;
            case 5:
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{8.0f, 3.0f, 1.0f, 3.0f});
                break;
            case 4:
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{4.0f, 3.0f, 1.0f, 3.0f});
                break;
            case 6:
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{8.0f, 3.0f, 1.0f, 3.0f, 1.0f, 3.0f});
                break;
            case 8:
                pen.setDashStyle(2);
                pen.setDashCap(2);
                break;
            case 0:
                pen.setDashStyle(0);
                break;
            default:
                break;
        }

        // Join code 1 maps to pen join 1 and code 2 maps to join 0. Every other value, including
        // unset ones, gets join 2.
        switch (line.getJoinStyle()) {
            case 1:
                pen.setLineJoin(1);
                break;
            case 2:
                pen.setLineJoin(0);
                break;
            default:
                pen.setLineJoin(2);
                break;
        }
    }

    /**
     * Works in linear light: each channel is gamma-decoded, adjusted, then re-encoded. A factor of
     * 1 leaves a color unchanged. The result is built from RGB only, so the input's alpha is not
     * carried over.
     */
    static ColorValue adjustLuminance(ColorValue color, double factor) {
        int[] rgb = new int[3];
        rgb[0] = color.getRed() & 0xFF;
        rgb[1] = color.getGreen() & 0xFF;
        rgb[2] = color.getBlue() & 0xFF;
        for (int i = 0; i < 3; i++) {
            double v = gammaDecode(rgb[i]);
            // For factor <= 0 the linear value is multiplied by 2 - factor; 0 doubles it, and any
            // result past 1 clamps to 255 on encode. For factor > 0 it blends toward 1 as v*factor
            // + (1 - factor). With factor 0.5, channel 128 decodes to about 0.216, becomes about
            // 0.608, and encodes back to about 205.
            double adjusted = v * (1 + (1 - factor));
            if (factor > 0) {
                adjusted = v * (1 - (1 - factor)) + (1 - factor);
            }
            rgb[i] = gammaEncode(adjusted);
        }
        return ColorValue.ofRgb(rgb[0], rgb[1], rgb[2]);
    }

    // Converts a linear channel value (0..1) to an sRGB channel value (0..255).
    private static int gammaEncode(double value) {
        // Negative input clamps to 0 and input of 1 or more clamps to 1. Values at or below
        // 0.0031308 take the linear segment and the rest take the power curve, so the result
        // always lies in 0..255.
        double u;
        if (value < 0) {
            u = 0;
        } else if (value <= 0.0031308) {
            u = value * 12.92;
        } else if (value < 1) {
            u = 1.055 * MathUtil.pow(value, 1 / 2.4) - 0.055;
        } else {
            u = 1;
        }
        return TypeHelper.roundTo(MathUtil.roundToDigits(u * 255.0, 0, (short) 1), 14);
    }

    // Converts an sRGB channel value (0..255) to a linear value (0..1).
    private static double gammaDecode(int value) {
        // Callers here pass channels masked with 0xFF, so normalizedValue stays within 0..1 and
        // only the middle two branches are reached from this class.
        double normalizedValue = value / 255.0;
        double v;
        if (normalizedValue < 0) {
            v = 0;
        } else if (normalizedValue <= 0.04045) {
            v = normalizedValue / 12.92;
        } else if (normalizedValue <= 1) {
            v = MathUtil.pow((normalizedValue + 0.055) / 1.055, 2.4);
        } else {
            v = 1;
        }
        return v;
    }

    /**
     * Leaves the color unchanged when any channel is 0. Otherwise the three channels are sorted by
     * IndexedName's own ordering and darkened by a budget derived from their sum. The R, G and B
     * objects are the same instances held in the list, so changes made through p_r, p_g and p_b
     * show up in the returned color.
     */
    static ColorValue balanceColor(ColorValue color) {
        IndexedName R = new IndexedName("r", color.getRed() & 0xFF);
        IndexedName G = new IndexedName("g", color.getGreen() & 0xFF);
        IndexedName B = new IndexedName("b", color.getBlue() & 0xFF);
        if (R.getIndex() != 0 && G.getIndex() != 0 && B.getIndex() != 0) {
            List<IndexedName> pixels = new List<IndexedName>();
            pixels.addItem(R);
            pixels.addItem(G);
            pixels.addItem(B);
            pixels.sort();

            IndexedName p_r = pixels.get_Item(0);
            IndexedName p_g = pixels.get_Item(1);
            IndexedName p_b = pixels.get_Item(2);

            // Rank each channel by its distance from the first sorted channel.
            int blackRank = p_r.getIndex();
            Iterator<IndexedName> iterator = pixels.iterator();
            try {
                while (iterator.hasNext()) {
                    IndexedName p = iterator.next();
                    // Each rank is the first sorted channel's value minus this channel's value, so
                    // the first sorted channel always has rank 0.
                    p.setRank(blackRank - p.getIndex());
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            final int targetBlackRatio = 42;
            int totalBlackness = p_r.getIndex() + p_g.getIndex() + p_b.getIndex();
            int totalRank = p_r.getRank() + p_g.getRank() + p_b.getRank();
            // The darkening budget is the channel sum divided by 42 and rounded half up; a sum of
            // 300 gives 300/42 ≈ 7.14, so 7. Sums of 30 or less are not darkened at all.
            int maxDarkness = NumericHelper.roundHalfUpToInt((float)totalBlackness / targetBlackRatio);
            if (totalBlackness > 30) {
                // When the third sorted channel equals the first, every channel loses
                // floor(budget/3), so a budget of 7 takes 2 from each.
                if (p_b.getRank() == 0) {
                    int decrement = NumericHelper.floorToInt(maxDarkness / 3.0);
                    p_r.setIndex(p_r.getIndex() - decrement);
                    p_g.setIndex(p_g.getIndex() - decrement);
                    p_b.setIndex(p_b.getIndex() - decrement);
                } else {
                    // Otherwise the first channel loses 1 from the budget. If the second equals
                    // the first, it also loses 1 and the third takes the remainder, e.g. 7 → 6 →
                    // 5. The third channel always loses at least 1.
                    p_r.setIndex(p_r.getIndex() - 1);
                    maxDarkness--;
                    if (p_g.getRank() == 0) {
                        p_g.setIndex(p_g.getIndex() - 1);
                        maxDarkness--;
                        if (maxDarkness > 0) {
                            p_b.setIndex(p_b.getIndex() - maxDarkness);
                        } else {
                            p_b.setIndex(p_b.getIndex() - 1);
                        }
                    } else {
                        // The second channel takes a share of the remaining budget in proportion
                        // to its rank over the total rank, rounded down. The third channel takes
                        // whatever is left, or 1 if nothing is left.
                        int decrement = NumericHelper.floorToInt((float)p_g.getRank()/totalRank * maxDarkness);
                        p_g.setIndex(p_g.getIndex() - decrement);
                        maxDarkness -= decrement;
                        if (maxDarkness > 0) {
                            p_b.setIndex(p_b.getIndex() - maxDarkness);
                        } else {
                            p_b.setIndex(p_b.getIndex() - 1);
                        }
                    }
                }
            }
        }
        return ColorValue.ofRgb(R.getIndex(), G.getIndex(), B.getIndex());
    }

    /**
     * Uses the same width and color selection as createPen, but yields LineFormatData. Fill type 1
     * resolves the solid line color through the theme, type 0 uses the default color, and every
     * other type keeps baseColor.
     */
    static LineFormatData createLineFormatData(ColorValue baseColor, LineFormat line, ChartContext chartContext, float defaultWidth) {
        ColorValue scaledColor = baseColor.copy();
        float width = defaultWidth;
        if (line != null) {
            width = DoubleUtils.isNaN(line.getWidth()) ? width : (float)line.getWidth();
            switch (line.getFillFormat().getFillType()) {
                case 1:
                    scaledColor = resolveSchemeColor((ColorFormat)line.getFillFormat().getSolidFillColor(), chartContext.getChart());
                    break;
                case 0:
                    scaledColor = ColorValue.DEFAULT.copy();
                    break;
                case 2:
                    scaledColor = baseColor.copy();
                    break;
                default:
                    scaledColor = baseColor.copy();
                    break;
            }
        }

        LineFormatData lineData = new LineFormatData(scaledColor.copy(), width);
        // Resolution is fixed at 72 here and does not use getDpiScale.
        lineData.resolution = 72f;
        applyLineFormat(lineData, line);
        return lineData;
    }

    /**
     * A cached value of 0 means not yet computed, so the first call measures the horizontal
     * resolution of a 1x1 bitmap and divides it by 96; a resolution of 144 gives 1.5. If that
     * resolution comes back 0, the measurement repeats on every call.
     */
    static float getDpiScale() {
        if (dpiScale == 0f) {
            dpiScale = PathResolver.getResolutionX(new Bitmap2(1, 1)) / 96f;
        }
        return dpiScale;
    }

    private static void applyLineFormat(LineFormatData lineData, ILineFormat line) {
        // Lines whose parent component is a ChartSeries get cap style 0 first. A line's own cap
        // style then overrides it unless it is -1, so the series default applies only when no cap
        // is set.
        if (line != null && TypeHelper.isInstanceOf(TypeHelper.as(line, PVIObject.class).getParent_ISlideComponent(), ChartSeries.class)) {
            lineData.setCapStyle((byte)0);
        }
        if (line == null) return;
        lineData.setDashStyle(line.getDashStyle());
        if (line.getCapStyle() != -1) {
            lineData.setCapStyle(line.getCapStyle());
        }
    }

    /**
     * A null fill gives a solid brush of baseColor with each RGB channel multiplied by scale and
     * alpha kept, so (200,100,50) at scale 0.5 becomes (100,50,25). No clamping is done here
     * before ColorValue.ofArgb. Type 1 scales the theme-resolved solid color the same way. Types 2
     * to 4 build the brush from the format inside a ShapeContext2 whose frame is the path's
     * bounds, so the brush is sized to tp. Type 0 gives an empty FillBrush, and other types fall
     * back to scaled baseColor.
     */
    public static FillBrush createFillBrush(ColorValue baseColor, FillFormat fill, ChartContext chartContext, float scale, GraphicsPath2 tp) {
        if (fill == null) {
            ColorValue scaledColor = ColorValue.ofArgb(baseColor.getAlpha() & 0xFF, TypeHelper.roundTo(((baseColor.getRed() & 0xFF) * scale), 13), TypeHelper.roundTo(((baseColor.getGreen() & 0xFF) * scale), 13), TypeHelper.roundTo(((baseColor.getBlue() & 0xFF) * scale), 13)).copy();
            return new FillBrush(scaledColor.copy());
        }
        FillBrush fillBrush;
        switch (fill.getFillType()) {
            case 1:
                ColorValue solidFillColorValue = resolveSchemeColor((ColorFormat)fill.getSolidFillColor(), chartContext.getChart()).copy();
                ColorValue fillColor = ColorValue.ofArgb(solidFillColorValue.getAlpha() & 0xFF, TypeHelper.roundTo(((solidFillColorValue.getRed() & 0xFF) * scale), 13), TypeHelper.roundTo(((solidFillColorValue.getGreen() & 0xFF) * scale), 13), TypeHelper.roundTo(((solidFillColorValue.getBlue() & 0xFF) * scale), 13)).copy();
                fillBrush = new FillBrush(fillColor.copy());
                break;
            case 2:
            case 3:
            case 4:
                RectangleF2 bounds = tp.getBounds28().toRectangleF();
                ShapeContext2 context = new ShapeContext2(new ShapeFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), (byte)0, (byte)0, 0.0f), new Matrix2(), null, chartContext.getChart().getSlide(), null);
                fillBrush = FillBrush.createFromFormat(context, fill);
                break;
            case 0:
                fillBrush = new FillBrush();
                break;
            default:
                ColorValue baseFillColor = ColorValue.ofArgb(baseColor.getAlpha() & 0xFF, TypeHelper.roundTo(((baseColor.getRed() & 0xFF) * scale), 13), TypeHelper.roundTo(((baseColor.getGreen() & 0xFF) * scale), 13), TypeHelper.roundTo(((baseColor.getBlue() & 0xFF) * scale), 13)).copy();
                fillBrush = new FillBrush(baseFillColor.copy());
                break;
        }
        return fillBrush;
    }

    /**
     * Mirrors createFillBrush case for case, but reads a LineFillFormat and uses
     * FillBrush.createFromLineFormat for types 2 to 4.
     */
    static FillBrush createFillBrushFromLine(ColorValue baseColor, LineFillFormat fill, ChartContext chartContext, float scale, GraphicsPath2 tp) {
        if (fill == null) {
            ColorValue resultColor = ColorValue.ofArgb(baseColor.getAlpha() & 0xFF, TypeHelper.roundTo(((baseColor.getRed() & 0xFF) * scale), 13), TypeHelper.roundTo(((baseColor.getGreen() & 0xFF) * scale), 13), TypeHelper.roundTo(((baseColor.getBlue() & 0xFF) * scale), 13)).copy();
            return new FillBrush(resultColor.copy());
        }
        FillBrush fillBrush;
        switch (fill.getFillType()) {
            case 1:
                ColorValue schemeColor = resolveSchemeColor((ColorFormat)fill.getSolidFillColor(), chartContext.getChart()).copy();
                ColorValue fillColor = ColorValue.ofArgb(schemeColor.getAlpha() & 0xFF, TypeHelper.roundTo(((schemeColor.getRed() & 0xFF) * scale), 13), TypeHelper.roundTo(((schemeColor.getGreen() & 0xFF) * scale), 13), TypeHelper.roundTo(((schemeColor.getBlue() & 0xFF) * scale), 13)).copy();
                fillBrush = new FillBrush(fillColor.copy());
                break;
            case 2:
            case 3:
            case 4:
                RectangleF2 bounds = tp.getBounds28().toRectangleF();
                ShapeContext2 shapeContext = new ShapeContext2(new ShapeFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), (byte)0, (byte)0, 0.0f), new Matrix2(), null, chartContext.getChart().getSlide(), null);
                fillBrush = FillBrush.createFromLineFormat(shapeContext, fill);
                break;
            case 0:
                fillBrush = new FillBrush();
                break;
            default:
                ColorValue defaultColor = ColorValue.ofArgb(baseColor.getAlpha() & 0xFF, TypeHelper.roundTo(((baseColor.getRed() & 0xFF) * scale), 13), TypeHelper.roundTo(((baseColor.getGreen() & 0xFF) * scale), 13), TypeHelper.roundTo(((baseColor.getBlue() & 0xFF) * scale), 13)).copy();
                fillBrush = new FillBrush(defaultColor.copy());
                break;
        }
        return fillBrush;
    }

    /**
     * Takes the width of the first line style in the theme's format scheme and multiplies it by
     * chart style: above 31 by 5, 24 to 31 by 7, 8 to 23 by 5, and 7 or below by 3. A base width
     * of 0.75 at style 26 gives 5.25.
     */
    static float getLineWidthFromStyle(IChart chart) {
        double lineWidth = chart.getSlide().createThemeEffective().getFormatScheme().getLineStyles(ColorValue.indexOf(ColorValue.DEFAULT.copy())).get_Item(0).getWidth();
        double value;
        if (chart.getStyle() > 31) {
            value = lineWidth * 5.0;
        } else if (chart.getStyle() > 23) {
            value = lineWidth * 7.0;
        } else if (chart.getStyle() > 7) {
            value = lineWidth * 5.0;
        } else {
            value = lineWidth * 3.0;
        }
        return (float)value;
    }

    /**
     * Shared by every caller through getDpiScale. It stays 0 until the first successful
     * measurement.
     */
    private static float dpiScale;

    /**
     * The class keeps no instance state, so construction, copying and comparison have nothing to
     * carry over.
     */
    public LineRenderer() {
    }

    public void copyTo(LineRenderer other) {
    }

    /**
     * Returns a fresh instance. copyTo copies nothing because there are no fields.
     */
    public LineRenderer copy() {
        LineRenderer copy = new LineRenderer();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((LineRenderer)target);
    }

    /**
     * With no fields to compare, any two instances count as equal.
     */
    private boolean equalsTo(LineRenderer other) {
        boolean equal = true;
        return equal;
    }

    @Override
    public boolean equals(Object obj) {
        // Null is unequal and the same reference is equal. Any other LineRenderer is equal because
        // equalsTo compares nothing.
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (!(obj instanceof LineRenderer)) return false;
        return equalsTo((LineRenderer)obj);
    }

}
