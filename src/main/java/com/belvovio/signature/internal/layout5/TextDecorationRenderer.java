/*
 * Draws the horizontal decoration line (or pair of lines) for one text run as vector shapes added
 * to a GraphicsStateManager. draw picks one or two y positions from the run's layout, and
 * drawDecoration adds any shadow or engrave/emboss copies before the main line. drawSegment sends
 * each copy either to drawWave, a zigzag path, or to drawStroke, a straight line that may be
 * dashed. Both finish in emit, which lets the run's paragraph properties wrap the shape when they
 * are present. Dash lengths come from a shared static table keyed by the font's underline code,
 * and getDashPeriod holds the matching repeat lengths.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class TextDecorationRenderer {
    private TextRunBuilder portion;
    private Font font;
    private Color2 brush;
    private Color2 shadowBrush;
    /**
     * Colour the engrave and emboss copies derive from; if empty it is replaced by Color2.DEFAULT
     * on first use, and later draws keep that default.
     */
    private Color2 baseBrush;
    /**
     * Horizontal extent of the line before translation; the y value is supplied per call by draw.
     */
    private float startX;
    private float endX;
    /**
     * Shared by all instances and filled once in the static block; getDashArray returns copies, so
     * scaling never alters these entries.
     */
    private static DashPatternMap<float[]> dashPatterns = new DashPatternMap<>();

    TextDecorationRenderer(TextRunBuilder portion, Font font, Color2 brush, Color2 shadowBrush, Color2 baseBrush, float startX, float endX) {
        this.portion = portion;
        this.font = font;
        this.brush = brush;
        this.shadowBrush = shadowBrush;
        this.baseBrush = baseBrush;
        this.startX = startX;
        this.endX = endX;
    }

    final void draw(GraphicsStateManager xs) throws Exception {
        if (!this.font.getHidden() && RunDecorationTracker.isSeparatorType(this.font.getUnderline())) {
            // One line per entry of getDoubleLineOffsets, and each line gets the full shadow or
            // engrave/emboss treatment separately.
            for(int i = 0; i < 2; ++i) {
                this.drawDecoration(this.portion.getMaxWidth() + this.portion.getLayout().getDoubleLineOffsets()[i], xs);
            }

        } else {
            this.drawDecoration(this.portion.getMaxWidth() + this.portion.getLayout().getLineOffset(), xs);
        }
    }

    // Points are packed into a long: the low 32 bits hold the x bits, FloatBits.unpackY reads y.
    private void drawDecoration(float y, GraphicsStateManager xs) throws Exception {
        long startCoord = FloatBits.pack(this.startX, y);
        long endCoord = FloatBits.pack(this.endX, y);
        // Shadow takes precedence over engrave and emboss, and only one of these branches runs.
        if (this.font.getShadow()) {
            // The same offset is applied to x and y, so the shadow copy sits diagonally down and
            // right when the offset is positive.
            float scale = PageRenderer.scaleByEm((float)this.font.getSize());
            this.drawSegment(FloatBits.pack(Float.intBitsToFloat((int)startCoord) + scale, FloatBits.unpackY(startCoord) + (float)scale), FloatBits.pack(Float.intBitsToFloat((int)endCoord) + (float)scale, FloatBits.unpackY(endCoord) + (float)scale), shadowBrush, xs);
        } else if (this.font.getEngrave() || this.font.getEmboss()) {
            if (this.baseBrush.isEmpty()) {
                this.baseBrush = Color2.DEFAULT;
            }

            Color2 darker = PageRenderer.getDarkerColor(this.baseBrush);
            Color2 shadow = PageRenderer.getShadowColor(this.baseBrush);
            // Engrave puts the darker copy up-left at (-0.8, -0.8) and the shadow copy down-right
            // at (+0.8, +0.8); emboss swaps the two sides.
            float offset = this.font.getEngrave() ? 0.8F : -0.8F;
            this.drawSegment(FloatBits.pack(Float.intBitsToFloat((int)startCoord) - offset, FloatBits.unpackY(startCoord) - offset), FloatBits.pack(Float.intBitsToFloat((int)endCoord) - offset, FloatBits.unpackY(endCoord) - offset), darker, xs);
            this.drawSegment(FloatBits.pack(Float.intBitsToFloat((int)startCoord) + offset, FloatBits.unpackY(startCoord) + offset), FloatBits.pack(Float.intBitsToFloat((int)endCoord) + offset, FloatBits.unpackY(endCoord) + offset), shadow, xs);
        }

        // Drawn last so the main line lies over any shadow or relief copies.
        this.drawSegment(startCoord, endCoord, this.brush, xs);
    }

    private void drawSegment(long startPos, long endPos, Color2 color, GraphicsStateManager xs) throws Exception {
        // Every copy of a line takes the same route, because the choice depends only on the font
        // and not on the colour.
        if (!this.font.getHidden() && RunDecorationTracker.isDecorationCode(this.font.getUnderline())) {
            this.drawWave(startPos, endPos, color, xs, this.font.getUnderline());
        } else {
            this.drawStroke(startPos, endPos, color, xs);
        }

    }

    private void drawStroke(long startPos, long endPos, Color2 color, GraphicsStateManager xs) throws Exception {
        float lineWidth;
        if (this.font.getHidden()) {
            lineWidth = 1.0F;
        } else {
            lineWidth = this.portion.getLayout().getLineThickness();
        }

        StrokeStyle stroke = new StrokeStyle(color, lineWidth);
        // A null result means the underline code has no dash pattern, so the line stays solid.
        float[] dashes = this.getDashArray(lineWidth);
        if (dashes != null) {
            stroke.setDashPattern(dashes);
            // The phase comes from the untranslated start x modulo the pattern period, so a dash
            // does not restart at every segment; with code 7 (period 9), start x 10 and width 1,
            // the offset is 1.
            stroke.setDashOffset(this.getDashOffset(Float.intBitsToFloat((int)startPos), lineWidth));
        }

        // The x in startPos was already read above, before translateBy moved the points.
        ShapeItem2 shape = ShapeItem2.createLine(xs.translateBy(startPos), xs.translateBy(endPos));
        shape.setStroke(stroke);
        this.emit(xs, shape);
    }

    private void drawWave(long startPos, long endPos, Color2 color, GraphicsStateManager xs, int kind) throws Exception {
        startPos = xs.translateBy(startPos);
        endPos = xs.translateBy(endPos);
        // Stroke width depends only on the code, with 1 for code 27 and 0.25 for any other; the
        // zigzag height still comes from the layout's line thickness.
        float lineWidth = kind == 27 ? 1.0F : 0.25F;
        StrokeStyle stroke = new StrokeStyle(color, lineWidth);
        ShapeItem2 shape = new ShapeItem2(stroke);
        GraphicsPath2 path = new GraphicsPath2();
        path.setClosed(false);
        ListUtil.add(shape.getGeometry().getFigures(), path);
        // One zigzag point every 2 units between the start and end x.
        int count = (int)((Float.intBitsToFloat((int)endPos) - Float.intBitsToFloat((int)startPos)) / 2.0F) + 1;
        // The array holds interleaved x,y pairs: the start point, then count-1 zigzag points. For
        // a span of 7, count is 4 and the points are (x0,y), (x0,y-w/2), (x0+2,y+w/2),
        // (x0+4,y-w/2), where w is the line thickness.
        float[] dash = new float[count << 1];
        dash[0] = Float.intBitsToFloat((int)startPos);
        dash[1] = FloatBits.unpackY(startPos);
        float width = this.portion.getLayout().getLineThickness();

        for(int i = 0; i < count - 1; ++i) {
            dash[(i << 1) + 2] = Float.intBitsToFloat((int)startPos) + (float)i * 2.0F;
            // Even steps go to y minus half the thickness and odd steps to y plus half, which
            // gives the zigzag.
            if (MathUtils.isEven(i)) {
                dash[(i << 1) + 3] = FloatBits.unpackY(startPos) - width / 2.0F;
            } else {
                dash[(i << 1) + 3] = FloatBits.unpackY(startPos) + width / 2.0F;
            }
        }

        // The flat coordinate array becomes a single segment of the open path added above.
        FieldNodeList nodes = new FieldNodeList(dash);
        ListUtil.add(path.getSegments(), nodes);
        this.emit(xs, shape);
    }

    private void emit(GraphicsStateManager xs, ShapeItem2 shape) throws Exception {
        // When paragraph properties exist, their popState result is added in place of the bare
        // shape.
        if (this.portion.getParagraphProperties() != null) {
            xs.addChild(this.portion.getParagraphProperties().popState(shape));
        } else {
            xs.addChild(shape);
        }

    }

    private float[] getDashArray(float scale) {
        if (this.font.getHidden()) {
            // A hidden font always uses a fixed 1-on, 2-off pattern that does not depend on the
            // underline code.
            return new float[]{1.0F, 2.0F};
        } else {
            float[] pattern = (float[])dashPatterns.get(this.font.getUnderline());
            if (pattern == null) {
                return null;
            } else {
                // Copied so the division below leaves the shared table unchanged.
                float[] copy = new float[pattern.length];
                System.arraycopy(pattern, 0, copy, 0, pattern.length);
                float[] result = copy;
                // Lengths are divided by the line width only when it exceeds 1; for width 2, {6,
                // 3} becomes {3, 1.5}.
                if (scale > 1.0F) {
                    for(int i = 0; i < result.length; ++i) {
                        result[i] /= scale;
                    }
                }

                return result;
            }
        }
    }

    private float getDashOffset(float position, float scale) {
        if (this.font.getHidden()) {
            return 0.0F;
        } else {
            // The period is divided by width to match the dash lengths scaled in getDashArray.
            return position % getDashPeriod(this.font.getUnderline()) / scale;
        }
    }

    /**
     * Each period is the sum of the matching pattern in the static table, for example 6 + 1.5 +
     * 1.5 + 1.5 = 10.5 for codes 9 and 25.
     */
    private static float getDashPeriod(int code) {
        switch(code) {
            case 4:
            case 20:
                return 3.0F;
            case 7:
            case 23:
                return 9.0F;
            case 9:
            case 25:
                return 10.5F;
            case 10:
            case 26:
                return 12.0F;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
            case 22:
            case 24:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            // Reached only for codes without a pattern; drawStroke asks for an offset only after a
            // pattern was found, and every code in the table has a case here.
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: underline");
            case 39:
            case 55:
                return 18.0F;
        }
    }

    static {
        // Codes come in pairs that share the same pattern (4/20, 7/23, 9/25, 10/26, 39/55).
        dashPatterns.put(4, new float[]{1.5F, 1.5F});
        dashPatterns.put(20, new float[]{1.5F, 1.5F});
        dashPatterns.put(7, new float[]{6.0F, 3.0F});
        dashPatterns.put(23, new float[]{6.0F, 3.0F});
        dashPatterns.put(9, new float[]{6.0F, 1.5F, 1.5F, 1.5F});
        dashPatterns.put(25, new float[]{6.0F, 1.5F, 1.5F, 1.5F});
        dashPatterns.put(10, new float[]{4.5F, 1.5F, 1.5F, 1.5F, 1.5F, 1.5F});
        dashPatterns.put(26, new float[]{4.5F, 1.5F, 1.5F, 1.5F, 1.5F, 1.5F});
        dashPatterns.put(39, new float[]{12.0F, 6.0F});
        dashPatterns.put(55, new float[]{12.0F, 6.0F});
    }
}
