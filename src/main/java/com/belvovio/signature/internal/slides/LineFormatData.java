/*
 * Holds a line's appearance (width, compound style, dash style, cap, join, arrowhead settings and
 * a fill brush) and turns it into a BaseObjectBrush via createStrokeAt or a Pen2 via
 * createDrawableAt. Most fields use -1 (width and Visible any negative value) as "unset", and each
 * getter swaps that for a default, so constructors can copy partial sources without filling every
 * field. Both builders scale the width by dpi/72, map the join through arrowTypeIndexMap and take
 * compound and dash arrays from the same tables. Arrowhead shapes come from
 * buildArrowheadPathWithLength, which scales a unit shape by the length and width size indexes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.ArrowCap;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.rendering.BaseObjectBrush;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

final class LineFormatData implements IGenericCloneable, Cloneable {
    /**
     * The brush both builders convert; isVisible reads its fill type while Visible is unset,
     * setFillColor replaces it and the clone methods give each copy its own.
     */
    FillBrush fillFormat;
    /**
     * Swaps the two asymmetric compound patterns used by styles 2 and 3.
     */
    boolean reversed = false;
    /**
     * Resolution in DPI used to render the line. Value is used in object
     * creation steps.
     */
    float resolution = 576f;
    /**
     * Arrowhead size indexes; -1 reads as 1 through the getters. They are used as shift counts
     * and, for arrowhead type 5, as indexes into three-entry tables, so type 5 needs them in 0..2.
     */
    private byte endArrowheadLength;
    private byte beginArrowheadLength;
    private byte endArrowheadWidth;
    private byte beginArrowheadWidth;
    /**
     * Read only when the dash style is 11; it is then taken from the source's getter.
     */
    private float[] customDashPattern;
    private byte joinStyle;
    private byte capStyle;
    /** Maps join styles to the line join values of the stroke and pen. */
    static final Dictionary2<Byte, Integer> arrowTypeIndexMap;

    /**
     * Builds a plain line: arrowhead sizes unset so they read as 1, style, dash and arrowhead
     * types 0, cap 2, join 0, and Visible fixed to 1 so visibility does not depend on the fill;
     * resolution keeps the field default of 576.
     */
    public LineFormatData(ColorValue color, float width) {
        endArrowheadLength = beginArrowheadLength = -1;
        endArrowheadWidth = beginArrowheadWidth = -1;
        this.width = width;
        fillFormat = new FillBrush(color.toColor());
        Style = 0;
        Visible = 1;
        DashStyle = 0;
        endArrowheadStyle = beginArrowheadStyle = 0;
        capStyle = 2;
        joinStyle = 0;
    }

    /**
     * Marks every field unset, then overlays what the source provides; resolution is 72, so one
     * width unit maps to one output unit. If the source is none of the three checked types, every
     * field stays unset and fillFormat stays null.
     */
    public LineFormatData(ShapeContext2 shapeContext, ILineParamSource source) {
        width = -1;
        Visible = -1;
        // The chained assignment runs right to left, so DashStyle gets -1 first and every listed
        // byte field ends at -1.
        Style = capStyle = joinStyle = endArrowheadWidth = beginArrowheadWidth = beginArrowheadStyle =
                endArrowheadStyle = endArrowheadLength = beginArrowheadLength = DashStyle = -1;
        resolution = 72f;
        if (TypeHelper.isInstance(source, ILineFormat.class)) {
            ILineFormat lineFormat = (ILineFormat) source;
            // Each value is copied only when the format does not report -1, so unset values keep
            // this object's -1 and later fall back to the getter defaults.
            if (lineFormat.getStyle() != -1)
                Style = lineFormat.getStyle();

            if (lineFormat.getBeginArrowheadStyle() != -1)
                beginArrowheadStyle = lineFormat.getBeginArrowheadStyle();

            if (lineFormat.getEndArrowheadStyle() != -1)
                endArrowheadStyle = lineFormat.getEndArrowheadStyle();

            if (lineFormat.getBeginArrowheadLength() != -1)
                beginArrowheadLength = lineFormat.getBeginArrowheadLength();

            if (lineFormat.getEndArrowheadLength() != -1)
                endArrowheadLength = lineFormat.getEndArrowheadLength();

            if (lineFormat.getBeginArrowheadWidth() != -1)
                beginArrowheadWidth = lineFormat.getBeginArrowheadWidth();

            if (lineFormat.getEndArrowheadWidth() != -1)
                endArrowheadWidth = lineFormat.getEndArrowheadWidth();

            if (lineFormat.getCapStyle() != -1)
                capStyle = lineFormat.getCapStyle();

            if (lineFormat.getJoinStyle() != -1)
                joinStyle = lineFormat.getJoinStyle();

            if (lineFormat.getDashStyle() != -1) {
                DashStyle = lineFormat.getDashStyle();
                if (lineFormat.getDashStyle() == 11)
                    customDashPattern = lineFormat.getCustomDashPattern();
            }

            // The format's fill must be a LineFillFormat; any other type makes the cast throw
            // ClassCastException.
            fillFormat = FillBrush.createFromLineFormat(shapeContext, (LineFillFormat) lineFormat.getFillFormat());
            // A NaN width counts as unset, leaving -1, which getWidth reads as 1.
            if (!DoubleHelper.isNaN(lineFormat.getWidth()))
                width = lineFormat.getWidth();

        } else if (TypeHelper.isInstance(source, LineFormatEffective.class)) {
            // Effective sources get a fill built from the shape context; copyFrom then copies only
            // the numeric fields.
            fillFormat = new FillBrush(shapeContext);
            copyFrom((LineFormatEffective) source);
        } else if (TypeHelper.isInstance(source, LineParamBinding.class)) {
            fillFormat = new FillBrush(shapeContext);
            // The binding's wrapped source is what gets copied; copyFrom ignores a null one and
            // leaves the fields unset.
            copyFrom(((LineParamBinding) source).source);
        }
    }

    /**
     * Copies every field as given, -1 values included, so unset entries reach the getter defaults;
     * Visible stays unset, so visibility follows the fill type.
     */
    public LineFormatData(ShapeContext2 shapeContext, ILineFormatEffectiveData source, int flags) {
        Visible = -1;
        resolution = 72f;
        Style = source.getStyle();
        beginArrowheadStyle = source.getBeginArrowheadStyle();
        endArrowheadStyle = source.getEndArrowheadStyle();
        beginArrowheadLength = source.getBeginArrowheadLength();
        endArrowheadLength = source.getEndArrowheadLength();
        beginArrowheadWidth = source.getBeginArrowheadWidth();
        endArrowheadWidth = source.getEndArrowheadWidth();
        capStyle = source.getCapStyle();
        joinStyle = source.getJoinStyle();
        DashStyle = source.getDashStyle();
        if (source.getDashStyle() == 11)
            customDashPattern = source.getCustomDashPattern();

        // The source fill must be a SolidFillFormat for this cast to succeed.
        fillFormat = FillBrush.createFromFillEffective(shapeContext, (SolidFillFormat) source.getFillFormat());
        width = source.getWidth();
    }

    /**
     * Overwrites the numeric fields wholesale from an effective format; a null source changes
     * nothing.
     */
    private void copyFrom(LineFormatEffective sr) {
        if (sr == null)
            return;

        width = sr.getWidth();
        Style = sr.getStyle();
        beginArrowheadStyle = sr.getBeginArrowheadStyle();
        endArrowheadStyle = sr.getEndArrowheadStyle();
        beginArrowheadLength = sr.getBeginArrowheadLength();
        endArrowheadLength = sr.getEndArrowheadLength();
        beginArrowheadWidth = sr.getBeginArrowheadWidth();
        endArrowheadWidth = sr.getEndArrowheadWidth();
        capStyle = sr.getCapStyle();
        joinStyle = sr.getJoinStyle();
        DashStyle = sr.getDashStyle();
        if (sr.getDashStyle() == 11)
            customDashPattern = sr.getCustomDashPattern();
        if (sr.getFillFormat() == null)
            return;
    }

    private double width;

    /**
     * A negative width (unset is -1) reads as 1, while 0 is returned as 0.
     */
    public final double getWidth() {
        if (width < 0.0f) {
            return 1;
        }
        return width;
    }

    public final void setWidth(double value) {
        width = value;
    }

    private byte Style;

    /**
     * Unset style reads as 0, which the builders treat as a single line with no compound array.
     */
    public final byte getStyle() {
        if (Style == -1) {
            return 0;
        }
        return Style;
    }

    public final void setStyle(byte value) {
        Style = value;
    }

    private byte DashStyle;

    public final byte getDashStyle() {
        if (DashStyle == -1) {
            return 0;
        }
        return DashStyle;
    }

    public final void setDashStyle(byte value) {
        DashStyle = value;
    }

    private byte beginArrowheadStyle;

    /**
     * Unset cap reads as 2. Cap 0 gives dash cap 2 and, in createStrokeAt, end caps 2; any other
     * cap gives dash cap 0 and end caps 0x10.
     */
    public final byte getCapStyle() {
        if (capStyle != -1) {
            return capStyle;
        }
        return 2;
    }

    public final void setCapStyle(byte value) {
        capStyle = value;
    }

    public final byte getJoinStyle() {
        if (joinStyle != -1) {
            return joinStyle;
        }
        return 0;
    }

    private short Visible;

    /**
     * While Visible is negative the line counts as visible only when the fill type is not 0; once
     * setVisible or the first constructor sets it, that explicit value wins.
     */
    public final boolean isVisible() {
        if (Visible < 0) {
            return (fillFormat.getFillType() != 0);
        }

        return (Visible != 0);
    }

    public final void setVisible(boolean value) {
        Visible = (short) (value ? 1 : 0);
    }

    public final ColorValue getFillColor() {
        return fillFormat.getForeColor();
    }

    public final void setFillColor(ColorValue value) {
        // Replaces the whole fill brush with a new solid FillBrush of the given color, whatever
        // fill was there before.
        fillFormat = new FillBrush(value.toColor());
    }

    public final com.belvovio.signature.internal.slides.FillBrush getFillFormat() {
        return fillFormat;
    }

    public final byte getBeginArrowheadStyle() {
        if (beginArrowheadStyle != -1) {
            return beginArrowheadStyle;
        }
        return 0;
    }

    public final void setBeginArrowheadStyle(byte value) {
        beginArrowheadStyle = value;
    }

    private byte endArrowheadStyle;

    public final byte getEndArrowheadStyle() {
        if (endArrowheadStyle != -1) {
            return endArrowheadStyle;
        }
        return 0;
    }

    public final void setEndArrowheadStyle(byte value) {
        endArrowheadStyle = value;
    }

    public final byte getBeginArrowheadLength() {
        if (beginArrowheadLength != -1) {
            return beginArrowheadLength;
        }
        return 1;
    }

    public final byte getEndArrowheadLength() {
        if (endArrowheadLength != -1) {
            return endArrowheadLength;
        }
        return 1;
    }

    public final byte getBeginArrowheadWidth() {
        if (beginArrowheadWidth != -1) {
            return beginArrowheadWidth;
        }
        return 1;
    }

    public final byte getEndArrowheadWidth() {
        if (endArrowheadWidth != -1) {
            return endArrowheadWidth;
        }
        return 1;
    }

    final BaseObjectBrush createStroke() {
        return createStrokeAt(resolution);
    }

    /**
     * Builds the renderer stroke at the given dpi: brush, scaled width, dash cap, join, compound
     * array, dash pattern and start/end caps, in that order.
     */
    final BaseObjectBrush createStrokeAt(float dpi) {
        // For a RenderRequest fill, a gradient scale above 1 on one axis while the other is 0 is
        // set to the width field, which changes the shared fill object itself.
        if (fillFormat instanceof RenderRequest) {
            RenderRequest image = (RenderRequest) fillFormat;
            if (image.gradient.getScaleX() > 1 && image.gradient.getScaleY() == 0) {
                image.gradient.setScaleX((float) width);
            }
            if (image.gradient.getScaleY() > 1 && image.gradient.getScaleX() == 0) {
                image.gradient.setScaleY((float) width);
            }
        }
        BrushBase br = RenderFactory.toPath(fillFormat);
        if (br.getBrushType() == 3) {
            // Grow the gradient bounds by the line width so the gradient covers the whole stroke.
            LinearGradientBrush2 lgbr = (LinearGradientBrush2) br;
            // Example: width 4 gives radius 2, so bounds (10, 10, 100, 50) become (8, 8, 104, 54).
            float lineRadius = (float) getWidth() / 2;
            float x = lgbr.getMatrix().getLeft() - lineRadius;
            float y = lgbr.getMatrix().getTop() - lineRadius;
            float width1 = lgbr.getMatrix().getWidth() + (float) getWidth();
            float height = lgbr.getMatrix().getHeight() + (float) getWidth();
            RectangleF2 rect = new RectangleF2(x, y, width1, height);
            lgbr.copyMatrixTo(rect);
        }
        // Width is in points, so it is scaled by dpi/72; width 2 at 576 dpi gives 16.
        BaseObjectBrush s = new BaseObjectBrush(br, (float) getWidth() * dpi / 72f);

        s.setDashCap(getCapStyle() == 0 ? 2 : 0);

        // Join 0 maps to 2, 1 to 1 and 2 to 0; the map has no other keys.
        s.setLineJoin(arrowTypeIndexMap.get(getJoinStyle()));

        // Dash style 5 is set first so the explicit dash arrays below apply; the default branch
        // then overwrites it with getDashWeight.
        s.setDashStyle(5);
        // Styles 0 and any other values set no compound array, leaving a single line.
        switch (getStyle()) {
            case 1:
                s.setCompoundArray(thinThinPattern);
                break;

            case 2:
                s.setCompoundArray(reversed ? thinThickPattern : doubleLinePattern);
                break;

            case 3:
                s.setCompoundArray(reversed ? doubleLinePattern : thinThickPattern);
                break;

            case 4:
                s.setCompoundArray(compoundPattern);
                break;
        }
        // Each array alternates dash and gap lengths; case 1 gives a dash of 1 followed by a gap
        // of 3.
        switch (getDashStyle()) {
            case 1:
                s.setDashArray(new float[]{1, 3});
                break;
            case 2:
                s.setDashArray(new float[]{4, 3});
                break;
            case 3:
                s.setDashArray(new float[]{8, 3});
                break;
            case 4:
                s.setDashArray(new float[]{4, 3, 1, 3});
                break;
            case 5:
                s.setDashArray(new float[]{8, 3, 1, 3});
                break;
            case 6:
                s.setDashArray(new float[]{8, 3, 1, 3, 1, 3});
                break;
            // A null or empty custom pattern sets no array, leaving dash style 5 with the stroke's
            // existing dash array.
            case 11:
                if (customDashPattern != null && customDashPattern.length > 0)
                    s.setDashArray(customDashPattern);
                break;
            // Dash styles 0, 7 to 10 and unknown values use a preset chosen by getDashWeight
            // instead of an array.
            default:
                s.setDashStyle(getDashWeight());
                break;
        }
        // The arrowheads are built here only to test for null, which picks cap 0xFF; without one,
        // the cap follows the cap style.
        ArrowCap beginArr = createBeginArrowhead();
        ArrowCap endArr = createEndArrowhead();
        if (beginArr != null) {
            s.setStartCap(0xFF);
        } else {
            s.setStartCap(getCapStyle() == 0 ? 2 : 0x10);
        }
        if (endArr != null) {
            s.setEndCap(0xFF);
        } else {
            s.setEndCap(getCapStyle() == 0 ? 2 : 0x10);
        }
        return s;
    }

    final Pen2 createDrawable() {
        return createDrawableAt(resolution);
    }

    /**
     * Mirrors createStrokeAt for a Pen2. There is no gradient adjustment, dash style 5 is set only
     * for a custom pattern, the built arrowheads are attached as custom caps, and ends without an
     * arrowhead always get cap 0x10.
     */
    final Pen2 createDrawableAt(float resolution) {
        Brush2 drawableBrush = RenderFactory.toDrawing(fillFormat);
        Pen2 pen = new Pen2(drawableBrush, (float) getWidth() * resolution / 72f);
        pen.setDashCap(getCapStyle() == 0 ? 2 : 0);

        pen.setLineJoin((int) arrowTypeIndexMap.get(getJoinStyle()));

        switch (getStyle()) {
            case 1:
                pen.setCompoundArray(LineFormatData.thinThinPattern);
                break;

            case 2:
                pen.setCompoundArray(reversed ? thinThickPattern : doubleLinePattern);
                break;

            case 3:
                pen.setCompoundArray(reversed ? doubleLinePattern : thinThickPattern);
                break;

            case 4:
                pen.setCompoundArray(compoundPattern);
                break;
        }
        switch (getDashStyle()) {
            case 1:
                pen.setDashPattern(new float[]{1, 3});
                break;
            case 2:
                pen.setDashPattern(new float[]{4, 3});
                break;
            case 3:
                pen.setDashPattern(new float[]{8, 3});
                break;
            case 4:
                pen.setDashPattern(new float[]{4, 3, 1, 3});
                break;
            case 5:
                pen.setDashPattern(new float[]{8, 3, 1, 3});
                break;
            case 6:
                pen.setDashPattern(new float[]{8, 3, 1, 3, 1, 3});
                break;
            case 11:
                if (customDashPattern != null && customDashPattern.length > 0) {
                    pen.setDashPattern(customDashPattern);
                    // The pen's dash style is not preset here, so the custom case sets 5 itself
                    // after the pattern.
                    pen.setDashStyle(5);
                }
                break;
            default:
                pen.setDashStyle(getDashWeight());
                break;
        }
        ArrowCap beginArr = createBeginArrowhead();
        ArrowCap endArr = createEndArrowhead();
        if (beginArr != null) {
            pen.setStartCap(0xFF);
            pen.setCustomStartCap(beginArr);
        } else {
            pen.setStartCap(0x10);
        }
        if (endArr != null) {
            pen.setEndCap(0xFF);
            pen.setCustomEndCap(endArr);
        } else {
            pen.setEndCap(0x10);
        }
        return pen;
    }

    final FillBrush getFillFormatInternal() {
        return fillFormat;
    }

    /**
     * The unit shapes are drawn with the tip at the origin and the body toward negative y, inside
     * a 10-unit box that buildArrowheadPathWithLength rescales.
     */
    private static final PointF2[] triangleArrowPoints = {
            new PointF2(0, 0), new PointF2(-5, -10), new PointF2(5, -10),
            new PointF2(0, 0)};

    /**
     * The stealth shape returns to (0, -6), which gives it a notched back.
     */
    private static final PointF2[] stealthArrowPoints = {new PointF2(0, -6),
            new PointF2(5, -10), new PointF2(0, 0), new PointF2(-5, -10),
            new PointF2(0, -6)};

    /**
     * The diamond and the square (type 4) are centered on the origin with half-size 5.
     */
    private static final PointF2[] diamondArrowPoints = {new PointF2(-5, 0),
            new PointF2(0, -5), new PointF2(5, 0), new PointF2(0, 5),
            new PointF2(-5, 0)};
    /**
     * Used only by the open arrowhead (type 5), indexed by the width and length size indexes.
     */
    private static final float[] arrowWidthSizes = {1.25F, 1.75F, 2.5F};
    private static final float[] arrowLengthSizes = {2.0F, 3.0F, 4.5F};
    /**
     * Compound arrays list band edges as fractions of the line width, taken in pairs. This one
     * gives three bands of one sixth each: 0 to 1/6, 1/3 to 2/3 and 5/6 to 1.
     */
    static final float[] compoundPattern = {0.0F, 0.16666667F, 0.33333334F,
            0.6666667F, 0.8333333F, 1.0F};
    /**
     * Double line: a 60% band, a 20% gap, then a 20% band; reversed swaps it with thinThickPattern
     * (20%, gap, 60%).
     */
    static final float[] doubleLinePattern = {0.0F, 0.6F, 0.8F, 1.0F};
    static final float[] thinThickPattern = {0.0F, 0.2F, 0.4F, 1.0F};
    static final float[] thinThinPattern = {0.0F, 0.33333334F, 0.6666667F,
            1.0F};

    /**
     * Returns null for type 0 or any unknown type, which callers treat as "no arrowhead".
     */
    static ArrowCap buildArrowhead(byte arrowheadType, byte lengthSize,
                                   byte widthSize) {
        float arrowLength = 0.0F;
        // The one-element array serves as an out parameter for the arrow length.
        float[] length = {arrowLength};
        GraphicsPath2 path = buildArrowheadPathWithLength(arrowheadType,
                lengthSize, widthSize, length);
        arrowLength = length[0];
        if (path == null) {
            return null;
        }
        ArrowCap brush = null;
        if (arrowheadType == 5) {
            // Open arrowheads are stroked, the others are filled.
            brush = new ArrowCap(null, path, 2, arrowLength);
            brush.setOrigin(2, 2);
        } else {
            brush = new ArrowCap(path, null, 3, arrowLength);
        }
        return brush;
    }

    final GraphicsPath2 createBeginArrowheadPath() {
        // Converts the width to device units so createEndArrowheadPath and this method size
        // arrowheads the same way as the stroke.
        float w = (float) getWidth() * resolution / 72f;
        return buildArrowheadPath(getBeginArrowheadStyle(), getBeginArrowheadLength(),
                getBeginArrowheadWidth(), w);
    }

    final GraphicsPath2 createEndArrowheadPath() {
        float w = (float) getWidth() * resolution / 72f;
        return buildArrowheadPath(getEndArrowheadStyle(), getEndArrowheadLength(),
                getEndArrowheadWidth(), w);
    }

    /**
     * Scales the unit arrowhead by the line width w, so thicker lines get bigger arrowheads. The
     * open type 5 is a pair of lines, so it is turned into the outline of its stroke at width w.
     */
    static GraphicsPath2 buildArrowheadPath(byte arrowheadType,
                                            byte lengthSize, byte widthSize, float w) {
        float arrowLength = 0.0F;
        float[] length = {arrowLength};
        GraphicsPath2 path = buildArrowheadPathWithLength(arrowheadType,
                lengthSize, widthSize, length);
        arrowLength = length[0];

        if (path == null) {
            return null;
        }
        Matrix2 m = new Matrix2();
        m.scale(w, w);
        path.transform(m);
        if (arrowheadType == 5) {
            Pen2 pen = new Pen2(ColorValue.getDefaultColor().toColor(), w);
            pen.setStartCap(2);
            pen.setEndCap(2);
            path.strokePath(pen);
        }
        return path;
    }

    /**
     * Writes the arrow length to arrowLength[0] (0 when no path is returned) and returns the shape
     * already scaled by the size indexes.
     */
    static GraphicsPath2 buildArrowheadPathWithLength(byte arrowheadType,
                                                      byte lengthSize, byte widthSize, float[] arrowLength) {
        arrowLength[0] = 0.0F;

        if (arrowheadType == 0)
            return null;

        GraphicsPath2 path = new GraphicsPath2(1);

        // Sizes 0, 1 and 2 give factors 2, 3 and 5; the default size 1 gives 3.
        float scaleX = 1.0F + (1 << lengthSize);
        float scaleY = 1.0F + (1 << widthSize);
        float sz;
        switch (arrowheadType) {
            case 1:
                path.addLines(triangleArrowPoints);
                path.closeFigures();
                sz = 0.9F;
                break;
            case 2:
                path.addLines(stealthArrowPoints);
                path.closeFigures();
                sz = 0.55F;
                break;
            case 3:
                path.addLines(diamondArrowPoints);
                path.closeFigures();
                sz = 0.3F;
                break;
            case 4:
                path.addBounds(-5.0F, -5.0F, 10.0F, 10.0F);
                path.closeFigures();
                sz = 0.3F;
                break;
            case 5:
                float w = arrowLengthSizes[lengthSize];
                float h = arrowWidthSizes[widthSize];

                // Example for length and width index 1: w = 3.0 and h = 1.75, so sqrt(3.0625 + 9)
                // / 2 / 1.75 is about 0.992, and sz = 0.992 / 3, about 0.331.
                float diag = (float) (MathUtil.sqrt(h * h + w * w) / 2.0D / h);

                sz = diag / scaleX;

                // The divisions by scaleY and scaleX cancel the later matrix. With indexes 1 and
                // 1, the left arm runs from (-1.75, -3.99) to the apex (0, -0.99) once scaled, so
                // the V spans plus and minus h with its apex at -diag.
                path.addLine(-h * 10.0F / scaleY, (-diag - w) * 10.0F / scaleX,
                        0.0F, -diag * 10.0F / scaleX);

                path.addLine(0.0F, -diag * 10.0F / scaleX,
                        h * 10.0F / scaleY, (-diag - w) * 10.0F / scaleX);

                break;
            default:
                return null;
        }

        // For type 5 this equals diag; for a triangle with length index 1 it is 0.9 * 3 = 2.7.
        arrowLength[0] = (sz * scaleX);
        Matrix2 m = new Matrix2();
        // The width factor scales x and the length factor scales y: with both at 3, the 10-unit
        // triangle becomes 3 wide and 3 long.
        m.scale(scaleY / 10.0F, scaleX / 10.0F);
        path.transform(m);

        return path;
    }

    final ArrowCap createBeginArrowhead() {
        return buildArrowhead(getBeginArrowheadStyle(), getBeginArrowheadLength(),
                getBeginArrowheadWidth());
    }

    final ArrowCap createEndArrowhead() {
        return buildArrowhead(getEndArrowheadStyle(), getEndArrowheadLength(),
                getEndArrowheadWidth());
    }

    /**
     * Maps the dash style to a preset dash code: 1 and 8 give 2, 2, 3 and 7 give 1, 4, 5 and 9
     * give 3, 6 and 10 give 4, everything else 0.
     */
    final int getDashWeight() {
        switch (getDashStyle()) {
            case 1:
            case 8:
                return 2;
            case 2:
            case 3:
            case 7:
                return 1;
            case 4:
            case 5:
            case 9:
                return 3;
            case 6:
            case 10:
                return 4;
        }
        return 0;
    }


    /**
     * Object.clone copies references, so the copy shares customDashPattern with this object, while
     * the fill brush is copied.
     */
    public final LineFormatData deepCopy() {
        LineFormatData result = (LineFormatData) cloneObject();
        result.fillFormat = fillFormat.copy();
        return result;
    }

    protected Object cloneObject() {
        try {
            LineFormatData result = (LineFormatData) super.clone();
            if (fillFormat != null) {
                result.fillFormat = fillFormat.copy();
            }
            return result;
        } catch (CloneNotSupportedException ex) {
            // The class implements Cloneable, so this branch is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public Object cloneT() {
        return deepCopy();
    }

    static {
        // Only join styles 0, 1 and 2 have entries.
        arrowTypeIndexMap = new Dictionary2<>();
        arrowTypeIndexMap.add((byte) 1, 1);
        arrowTypeIndexMap.add((byte) 2, 0);
        arrowTypeIndexMap.add((byte) 0, 2);
    }
}
