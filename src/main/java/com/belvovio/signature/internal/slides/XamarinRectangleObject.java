/*
 * Turns a slide shape into a XAML Rectangle element string. The constructor validates its
 * arguments, resets the geometry and colors, and calls loadShape. That method scales position,
 * size and stroke width through XamlSizeConverter with the slide's point size, rounds each to two
 * decimals, and picks up solid fill and stroke colors. toString calls toXaml, which joins optional
 * attribute fragments, each either empty or starting with a space. An omitted fragment simply
 * drops its attribute.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ConvertHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

/*package*/ class XamarinRectangleObject implements IBlockTag
{
    private float x;
    public final float getX() {
        return x;
    }
    private void setX(float value) {
        x = value;
    }

    private float y;
    public final float getY() {
        return y;
    }
    private void setY(float value) {
        y = value;
    }

    private float width;
    public final float getWidth() {
        return width;
    }
    private void setWidth(float value) {
        width = value;
    }

    private float height;
    public final float getHeight() {
        return height;
    }
    private void setHeight(float value) {
        height = value;
    }

    private float strokeWidth;
    public final float getStrokeWidth() {
        return strokeWidth;
    }
    private void setStrokeWidth(float value) {
        strokeWidth = value;
    }

    /**
     * Fill and stroke are copied on every get and set, so callers never share the stored
     * ColorValue instance.
     */
    private ColorValue fill = new ColorValue();
    public final ColorValue getFill() {
        return fill.copy();
    }

    private void setFill(ColorValue value) {
        fill = value.copy();
    }

    private ColorValue stroke = new ColorValue();
    public final ColorValue getStroke() {
        return stroke.copy();
    }

    private void setStroke(ColorValue value) {
        stroke = value.copy();
    }

    /**
     * Set once in the constructor, and used for every size conversion in loadShape.
     */
    private final XamlOptions options;

    @Override
    public String toString() {
        return toXaml();
    }

    public XamarinRectangleObject(IShape shape, XamlOptions options) {
        if (shape == null) {
            throw new ParameterException(StringExtensions.format(
                    "In the '{0}' class was put a parameter '{1}' equal 'null'.",
                    new Object[]{"XamarinRectangleObject", "shape"}));
        }

        if (options == null) {
            throw new ParameterException(StringExtensions.format(
                    "In the '{0}' class was put a parameter '{1}' equal 'null'.",
                    new Object[]{"XamarinRectangleObject", "options"}));
        }

        // These are the starting values. Fill and stroke stay EMPTY unless loadShape finds a solid
        // color, and an EMPTY color later produces no attribute.
        setX(0);
        setY(0);
        setWidth(0);
        setHeight(0);

        setFill(ColorValue.EMPTY.copy());
        setStroke(ColorValue.EMPTY.copy());

        this.options = options;
        loadShape(shape);
    }

    private void loadShape(IShape shape)
    {
        setX(XamlSizeConverter.computeScaledSize(options, options.getTextStyles().getValue(),
                ((SlideSize)shape.getPresentation().getSlideSize()).getPointSize().getValue(),
                shape.getX()));
        // Each scaled value is rounded to two decimals. For example, a scaled 12.3456 is stored as
        // 12.35.
        setX((float) MathUtil.round(getX(), 2));

        setY(XamlSizeConverter.computeScaledSize(options, options.getTextStyles().getValue(),
                ((SlideSize)shape.getPresentation().getSlideSize()).getPointSize().getValue(),
                shape.getY()));
        setY((float) MathUtil.round(getY(), 2));

        setWidth(XamlSizeConverter.computeScaledSize(options, options.getTextStyles().getValue(),
                ((SlideSize)shape.getPresentation().getSlideSize()).getPointSize().getValue(),
                shape.getWidth()));
        setWidth((float) MathUtil.round(getWidth(), 2));

        setHeight(XamlSizeConverter.computeScaledSize(options, options.getTextStyles().getValue(),
                ((SlideSize)shape.getPresentation().getSlideSize()).getPointSize().getValue(),
                shape.getHeight()));
        setHeight((float) MathUtil.round(getHeight(), 2));

        IFillFormatEffectiveData fillFormat = shape.getFillFormat().getEffective();
        ILineFormatEffectiveData lineFormat = shape.getLineFormat().getEffective();

        // Only a solid effective fill sets Fill. Other fill types keep EMPTY, so no Fill attribute
        // is emitted.
        if (fillFormat.getFillType() == FillType.Solid) {
            setFill(((EffectiveFillFormat)fillFormat).hasFontSchemeChanged().copy());
        }

        // A stroke is taken only when the line style is not -1 and the line's fill is solid.
        // Otherwise the stroke stays EMPTY and strokeWidth stays 0.
        if (lineFormat.getStyle() != -1) {
            if (lineFormat.getFillFormat().getFillType() == FillType.Solid) {
                setStroke(((SolidFillFormat)lineFormat.getFillFormat()).getColor().copy());

                float roundWidth = ConvertHelper.toFloat(lineFormat.getWidth());
                setStrokeWidth(XamlSizeConverter.computeScaledSize(options, options.getTextStyles().getValue(),
                        ((SlideSize)shape.getPresentation().getSlideSize()).getPointSize().getValue(),
                        roundWidth));
                setStrokeWidth((float) MathUtil.round(getStrokeWidth(), 2));
            }
        }
    }

    /**
     * The attributes appear in a fixed order: layout bounds, Fill, Stroke, size request, then
     * stroke thickness.
     */
    private String toXaml()
    {
        String xamlLayoutBounds = buildLayoutBounds();
        String xamlFill = formatBrush(getFill().copy(), "Fill");
        String xamlStroke = formatBrush(getStroke().copy(), "Stroke");
        String xamlSize = buildSizeRequest();
        String xamlPenWidth = buildStrokeThickness();

        return StringExtensions.format("<Rectangle{0}{1}{2}{3}{4}/>",
                new Object[]{xamlLayoutBounds, xamlFill, xamlStroke, xamlSize, xamlPenWidth});
    }

    /**
     * Each channel is written as two uppercase hex digits in alpha, red, green, blue order. For
     * example, opaque red (255, 255, 0, 0) becomes Fill="#FFFF0000". A null or EMPTY color returns
     * an empty string.
     */
    private String formatBrush(ColorValue fill, String name)
    {
        String xaml = StringExtensions.EMPTY;

        if (fill != null) {
            if (!ColorValue.areEqual(fill, ColorValue.EMPTY)) {
                // XAML colors are written as #AARRGGBB
                xaml = StringExtensions.format(" {0}=\"#{1}{2}{3}{4}\"",
                        new Object[]{name,
                        ByteHelper.formatByteWithFormat(fill.getAlpha(), "X2"),
                        ByteHelper.formatByteWithFormat(fill.getRed(), "X2"),
                        ByteHelper.formatByteWithFormat(fill.getGreen(), "X2"),
                        ByteHelper.formatByteWithFormat(fill.getBlue(), "X2")});
            }
        }

        return xaml;
    }

    /**
     * All four geometry values are checked for NaN, but only X and Y are written, formatted with
     * the invariant culture so the decimal point is always a dot.
     */
    private String buildLayoutBounds() {
        if (SingleUtils.isNaN(getX()) || SingleUtils.isNaN(getY()) ||
                SingleUtils.isNaN(getWidth()) || SingleUtils.isNaN(getHeight())) {
            return StringExtensions.EMPTY;
        }
        return StringExtensions.format(" AbsoluteLayout.LayoutBounds=\"{0}, {1}\"",
                new Object[]{SingleUtils.formatFloat(getX(), CultureInfo2.getInvariantCulture()),
                SingleUtils.formatFloat(getY(), CultureInfo2.getInvariantCulture())});
    }

    /**
     * Uses the same NaN check as buildLayoutBounds, so position and size attributes are either
     * both written or both omitted.
     */
    private String buildSizeRequest() {
        if (SingleUtils.isNaN(getX()) || SingleUtils.isNaN(getY()) ||
                SingleUtils.isNaN(getWidth()) || SingleUtils.isNaN(getHeight())) {
            return StringExtensions.EMPTY;
        }
        return StringExtensions.format(" WidthRequest=\"{0}\" HeightRequest=\"{1}\"",
                new Object[]{SingleUtils.formatFloat(getWidth(), CultureInfo2.getInvariantCulture()),
                SingleUtils.formatFloat(getHeight(), CultureInfo2.getInvariantCulture())});
    }

    private String buildStrokeThickness() {
        // Only NaN suppresses the attribute. A shape without a solid stroke keeps width 0 and is
        // still written as StrokeThickness="0".
        if (SingleUtils.isNaN(getStrokeWidth())) {
            return StringExtensions.EMPTY;
        }
        return StringExtensions.format(" StrokeThickness=\"{0}\"",
                new Object[]{SingleUtils.formatFloat(getStrokeWidth(), CultureInfo2.getInvariantCulture())});
    }
}
