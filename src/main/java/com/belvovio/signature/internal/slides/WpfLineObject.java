package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.ByteHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Contains XML markup for line object.
 */
class WpfLineObject implements RenderHint {
    private float startX;
    private float startY;
    private float width;
    private float height;
    private float strokeThickness;
    private ColorValue stroke = new ColorValue();
    private XamlOptions options;

    public final float getStartX() {
        return startX;
    }

    private void setStartX(float value) {
        this.startX = value;
    }

    public final float getStartY() {
        return startY;
    }

    private void setStartY(float value) {
        this.startY = value;
    }

    public final float getWidth() {
        return width;
    }

    private void setWidth(float value) {
        this.width = value;
    }

    public final float getHeight() {
        return height;
    }

    private void setHeight(float value) {
        this.height = value;
    }

    public final float getStrokeThickness() {
        return strokeThickness;
    }

    private void setStrokeThickness(float value) {
        this.strokeThickness = value;
    }

    public final ColorValue getStroke() {
        return stroke.copy();
    }

    private void setStroke(ColorValue value) {
        stroke = value.copy();
    }

    // / Returns the XAML markup which represents this object.
    @Override
    public String toString() {
        // String conversion yields the XAML markup itself, so concatenating this object into a
        // string emits a <Line> element.
        return buildMarkup();
    }


    // / Initializes a new instance of the <see cref="WpfLineObject" /> class.
    // / <param name="shape">The shape of a line.</param>
    // / <param name="options">The options.</param>
    // / <exception cref="ArgumentException2">
    // /     <paramref name="shape" /> or
    // /     <paramref name="options" />
    // /     is <c>null</c>.
    // / </exception>
    public WpfLineObject(IShape shape, XamlOptions options) {
        // Both arguments are checked before any field is set or the shape is read.
        if (shape == null) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"WpfLineObject", "shape"}));
        }
        if (options == null) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"WpfLineObject", "options"}));
        }

        // Defaults are overwritten by loadFromShape; the stroke stays EMPTY unless the line has a
        // solid fill, and EMPTY leads to no Stroke attribute.
        setStartX(0);
        setStartY(0);
        setWidth(0);
        setHeight(0);
        setStroke(ColorValue.EMPTY.copy());

        this.options = options;
        loadFromShape(shape);
    }


    // / Load properties from shape.
    // / <param name="shape">The shape.</param>
    private void loadFromShape(IShape shape) {
        // Position, size and thickness all go through the same scaling call with the same options
        // and slide width, then are rounded to two decimals to keep the markup short.
        setStartX(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getWidth(), shape.getX()));
        setStartX((float) MathUtil.roundToDigits(getStartX(), 2));

        setStartY(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getWidth(), shape.getY()));
        setStartY((float) MathUtil.roundToDigits(getStartY(), 2));

        setHeight(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getWidth(), shape.getHeight()));
        setHeight((float) MathUtil.roundToDigits(getHeight(), 2));

        setWidth(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getWidth(), shape.getWidth()));
        setWidth((float) MathUtil.roundToDigits(getWidth(), 2));

        ILineFormatEffectiveData iLineFormatEffectiveData = shape.getLineFormat().getEffective();

        // A NaN effective width leaves the weight at 0, and a zero thickness is later left out of
        // the markup.
        float lineWeight = 0;
        if (!DoubleUtils.isNaN(iLineFormatEffectiveData.getWidth())) {
            lineWeight = Base64Util.toSingle(Double.valueOf(iLineFormatEffectiveData.getWidth()));
        }
        setStrokeThickness(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getWidth(), lineWeight));
        setStrokeThickness((float) MathUtil.roundToDigits(getStrokeThickness(), 2));

        // fill type 1: solid fill
        if (iLineFormatEffectiveData.getFillFormat().getFillType() == 1) {
            setStroke(((SolidFillFormat) iLineFormatEffectiveData.getFillFormat()).getColorValue().copy());
        }
    }

    // / Builds the markup.
    // / <returns>The XAML markup which represents this object.</returns>
    private String buildMarkup() {
        // Each part is either empty or starts with a space, so the result is well-formed either
        // way; with all parts empty it is "<Line/>".
        final String coordinates = buildCoordinates();
        final String strokeAttribute = buildStrokeAttribute(getStroke().copy(), "Stroke");
        final String thicknessAttribute = buildThicknessAttribute();
        return StringHelper.format("<Line{0}{1}{2}/>", new Object[]{coordinates, strokeAttribute, thicknessAttribute});
    }

    // / Builds the coordinates.
    // / <returns>The coordinates attributes, which will be placed in '&lt;Line&gt;' element.</returns>
    private String buildCoordinates() {
        // A single NaN drops all four coordinates rather than writing "NaN" into the markup.
        if (SingleUtils.isNaN(getStartX())
                || SingleUtils.isNaN(getStartY())
                || SingleUtils.isNaN(getWidth())
                || SingleUtils.isNaN(getHeight())) {
            return StringHelper.EMPTY;
        } else {
            // X2 and Y2 are the start point plus the width and height. A zero value falls back to
            // the start coordinate: startX 10, startY 20, width 0, height 50 gives X1="10" Y1="20"
            // X2="10" Y2="70".
            return StringHelper.format(" X1=\"{0}\" Y1=\"{1}\" X2=\"{2}\" Y2=\"{3}\"", new Object[]{
                    SingleUtils.compare(getStartX(), CultureInfo2.getFormatProvider()),
                    SingleUtils.compare(getStartY(), CultureInfo2.getFormatProvider()),
                    getWidth() != 0 ? SingleUtils.compare((float) MathUtil.roundToDigits(getStartX() + getWidth(), 2), CultureInfo2.getFormatProvider())
                            : SingleUtils.compare(getStartX(), CultureInfo2.getFormatProvider()),
                    getHeight() != 0 ? SingleUtils.compare((float) MathUtil.roundToDigits(getStartY() + getHeight(), 2), CultureInfo2.getFormatProvider())
                            : SingleUtils.compare(getStartY(), CultureInfo2.getFormatProvider())});
        }
    }

    // / Builds the stroke attribute.
    // / <param name="stroke">The stroke.</param>
    // / <param name="attributeName">Name of the attribute.</param>
    // / <returns>The stroke color attribute, which will be placed in '&lt;Line&gt;' element.</returns>
    private String buildStrokeAttribute(ColorValue stroke, String attributeName) {
        // A null or EMPTY colour omits the attribute entirely.
        if (stroke == null || ColorValue.areEqual(stroke, ColorValue.EMPTY)) {
            return StringHelper.EMPTY;
        } else {
            // The colour is written as ARGB with two hex digits per channel, alpha first; A=255,
            // R=255, G=0, B=0 gives "#FFFF0000".
            return StringHelper.format(" {0}=\"#{1}{2}{3}{4}\"", new Object[]{attributeName,// make sure the alpha value gets into the stroke color as well
                    ByteHelper.formatByteWithFormat(stroke.getA(), "X2"),
                    ByteHelper.formatByteWithFormat(stroke.getR(), "X2"),
                    ByteHelper.formatByteWithFormat(stroke.getG(), "X2"),
                    ByteHelper.formatByteWithFormat(stroke.getB(), "X2")});
        }
    }

    // / Builds the thickness attribute.
    // / <returns>The stroke thickness attribute, which will be placed in '&lt;Line&gt;' element.</returns>
    private String buildThicknessAttribute() {
        // NaN or zero thickness omits StrokeThickness.
        if (SingleUtils.isNaN(getStrokeThickness()) || getStrokeThickness() == 0) {
            return StringHelper.EMPTY;
        } else {
            return StringHelper.format(" StrokeThickness=\"{0}\"", new Object[]{
                    SingleUtils.compare(getStrokeThickness(), CultureInfo2.getFormatProvider())});
        }
    }

}
