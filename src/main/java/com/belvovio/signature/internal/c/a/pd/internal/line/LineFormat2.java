/*
 * Describes how a line is stroked (paint, width, compound offsets, cap type, alignment, dash style
 * and optional start and end arrows) and builds a StrokeStyle from these settings.
 * createStrokeStyle first gets a fallback LineFormat2 from the shading context and resolves the
 * brush and width against it. It then applies the offsets, caps, alignment, dash style and arrows,
 * in that order, onto one StrokeStyle. copy calls copy on the paint, the arrows and the dash
 * style, and copies the ints and the width by value. Unsupported int codes throw
 * ArgumentOutOfRangeException only when createStrokeStyle runs, never when they are set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.line;

import com.belvovio.signature.internal.c.a.pd.internal.brush.BrushSource;
import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ColorSource;
import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ShadingContext;
import com.belvovio.signature.internal.c.a.pd.internal.brush.SolidColor;
import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.ShadingFunction;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;

public class LineFormat2 implements BrushSource, Copyable {
    // Compound line offsets, one set per compound line type.
    private static final float[] OFFSETS_THIRDS = { 0, (float)(1.0 / 3), (float)(2.0 / 3), 1 };
    private static final float[] OFFSETS_HALF = { 0, 1 };
    private static final float[] OFFSETS_SKEWED_LOW = { 0, (float)0.6, (float)0.8, 1 };
    private static final float[] OFFSETS_LOW = { 0, (float)0.2, (float)0.4, 1 };
    private static final float[] OFFSETS_SIXTHS = { 0, (float)(1.0 / 6), (float)(1.0 / 3), (float)(2.0 / 3), (float)(5.0 / 6), 1 };

    private ColorSource paint;
    /**
     * Selects the compound offset set in applyDashPattern, using codes 0 to 4 as in
     * CompoundLineType; the dashing itself comes from dashStyle.
     */
    private int dashPattern = 0;
    /**
     * Defaults to 1, which gives start and end cap 0 with join type 0.
     */
    private int capType = 1;
    private int alignment = 0;
    private LineStyle dashStyle;
    private EndArrow endArrow;
    private StartArrow startArrow;
    /**
     * Zero means unset, and resolveWidth then takes the appearance's width.
     */
    private double width;

    public StrokeStyle createStrokeStyle(ShadingContext context) {
        LineFormat2 appearance = TypeConverter.convert(context.getMatrix().getType(context), LineFormat2.class);

        Brush2 brush = this.resolveDashStyle(context, appearance);

        double width = this.resolveWidth(appearance);

        StrokeStyle strokeStyle = new StrokeStyle(brush, (float)width);
        applyDashPattern(strokeStyle);
        applyCapType(strokeStyle);
        applyAlignment(strokeStyle);

        // When no style is set, getDashStyle creates a default DashStyle with index 0, so this
        // call never sees null and a plain format gets dash type 0.
        this.getDashStyle().apply(strokeStyle);

        if (this.getStartArrow() != null) {
            this.getStartArrow().apply(strokeStyle);
        }

        if (this.getEndArrow() != null) {
            this.getEndArrow().apply(strokeStyle);
        }

        return strokeStyle;
    }

    private void applyAlignment(StrokeStyle strokeStyle) {
        // Only 0 and 1 are accepted, and they are passed through unchanged; any other value
        // throws.
        switch (getAlignment()) {
            case 0:
                strokeStyle.setAlignment(0);
                break;
            case 1:
                strokeStyle.setAlignment(1);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    // Falls back to the appearance's paint, then to a default solid color.
    private Brush2 resolveDashStyle(ShadingContext context, LineFormat2 appearance) {
        ColorSource color = this.getPaint();
        if (color == null && appearance != null) {
            color = appearance.getPaint();
        }

        if (color == null) {
            color = new SolidColor();
        }

        return color.createBrush(context);
    }

    private double resolveWidth(LineFormat2 appearance) {
        double width = this.getWidth();
        // Only an exact 0 triggers the fallback. An own width of 0 with an appearance width of 2.5
        // gives 2.5, an own width of 0.5 stays 0.5 whatever the appearance, and with no appearance
        // 0 is returned.
        if (width == 0 && appearance != null) {
            width = appearance.getWidth();
        }
        return width;
    }

    /**
     * Paint and arrows are copied only when present. The dash style is read through getDashStyle,
     * so the copy always gets a dash style of its own, a default one if this format had none.
     */
    public Copyable copy() {
        LineFormat2 result = new LineFormat2();

        if (this.getPaint() != null) {
            result.setPaint(this.getPaint().copy());
        }
        result.setWidth(this.getWidth());
        if (this.getEndArrow() != null) {
            // These casts throw ClassCastException unless the arrows' copy methods return EndArrow
            // and StartArrow instances.
            result.setEndArrow((EndArrow) this.getEndArrow().copy());
        }
        if (this.getStartArrow() != null) {
            result.setStartArrow((StartArrow)this.getStartArrow().copy());
        }
        result.setAlignment(this.getAlignment());
        result.setCapType(this.getCapType());
        result.setDashPattern(this.getDashPattern());
        result.setDashStyle(this.getDashStyle().copy());
        return result;
    }

    private void applyCapType(StrokeStyle strokeStyle) {
        switch (getCapType()) {
            // Code 0 sets both caps to 1 with join 0, code 1 sets both caps to 0 with join 0, and
            // code 2 sets both caps to 2 with join 2. The start and end caps always match.
            case 0:
                strokeStyle.setStartCap(1);
                strokeStyle.setEndCap(1);
                strokeStyle.setJoinType(0);
                break;
            case 1:
                strokeStyle.setStartCap(0);
                strokeStyle.setEndCap(0);
                strokeStyle.setJoinType(0);
                break;
            case 2:
                strokeStyle.setStartCap(2);
                strokeStyle.setEndCap(2);
                strokeStyle.setJoinType(2);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    private void applyDashPattern(StrokeStyle strokeStyle) {
        // For example, code 4 installs the six offsets 0, 1/6, 1/3, 2/3, 5/6 and 1.
        switch (getDashPattern()) {
            case 0:
                strokeStyle.setCompoundOffsets(OFFSETS_HALF);
                break;
            case 1:
                strokeStyle.setCompoundOffsets(OFFSETS_THIRDS);
                break;
            case 2:
                strokeStyle.setCompoundOffsets(OFFSETS_SKEWED_LOW);
                break;
            case 3:
                strokeStyle.setCompoundOffsets(OFFSETS_LOW);
                break;
            case 4:
                strokeStyle.setCompoundOffsets(OFFSETS_SIXTHS);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    public void setShadingFunction(ShadingFunction value) {
        // With no paint set this does nothing; the function is not kept for a paint set later.
        if (this.getPaint() != null) {
            this.getPaint().setFunction(value);
        }
    }

    public ColorSource getPaint() {
        return this.paint;
    }

    public void setPaint(ColorSource value) {
        this.paint = value;
    }

    public double getWidth() {
        return this.width;
    }

    public void setWidth(double value) {
        this.width = value;
    }

    public int getDashPattern() {
        return this.dashPattern;
    }

    public void setDashPattern(int value) {
        this.dashPattern = value;
    }

    public int getCapType() {
        return this.capType;
    }

    public void setCapType(int value) {
        this.capType = value;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int value) {
        this.alignment = value;
    }

    public LineStyle getDashStyle() {
        if (this.dashStyle == null) {
            // The default is created once and kept, so edits made through the returned object
            // change this format.
            this.dashStyle = new DashStyle();
        }

        return this.dashStyle;
    }

    public void setDashStyle(LineStyle value) {
        this.dashStyle = value;
    }

    public EndArrow getEndArrow() {
        return this.endArrow;
    }

    public void setEndArrow(EndArrow value) {
        this.endArrow = value;
    }

    public StartArrow getStartArrow() {
        return this.startArrow;
    }

    public void setStartArrow(StartArrow value) {
        this.startArrow = value;
    }
}
