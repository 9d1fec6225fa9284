/*
 * Turns a shape into the text of a XAML Rectangle element. The constructor checks its arguments,
 * then reads the shape's position, size, solid fill and solid line once. Each length is scaled
 * through ScaleHelper using the options and the slide size, then rounded to two digits. toString
 * builds the element from these stored values and leaves out fill, stroke and stroke thickness
 * when they were never set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ConvertHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class WpfRectangleObject implements IBlockTag {
    public final float getLeft() {
        return left;
    }

    private void setLeft(float value) {
        left = value;
    }

    private float left;

    public final float getTop() {
        return top;
    }

    private void setTop(float value) {
        top = value;
    }

    private float top;

    public final float getWidth() {
        return width;
    }

    private void setWidth(float value) {
        width = value;
    }

    private float width;

    public final float getHeight() {
        return height;
    }

    private void setHeight(float value) {
        height = value;
    }

    private float height;

    public final float getStrokeThickness() {
        return strokeThickness;
    }

    private void setStrokeThickness(float value) {
        strokeThickness = value;
    }

    /**
     * The constructor does not set this, so it keeps Java's default of 0 unless the line has a
     * defined style and a solid fill; strokeXaml omits the attribute at 0.
     */
    private float strokeThickness;

    public final ColorValue getFillColor() {
        return fillColor.copy();
    }

    private void setFillColor(ColorValue value) {
        fillColor = value.copy();
    }

    private ColorValue fillColor = new ColorValue();

    public final ColorValue getStrokeColor() {
        return strokeColor.copy();
    }

    private void setStrokeColor(ColorValue value) {
        strokeColor = value.copy();
    }

    private ColorValue strokeColor = new ColorValue();

    @Override
    public String toString()

    {
        return this.buildXaml();
    }

    private XamlOptions options;

    public WpfRectangleObject(IShape shape, XamlOptions options) {
        // Both arguments are required; a null one raises NullParameterException naming the class
        // and the parameter.
        if (shape == null) {
            String message = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.",
                    new Object[]{"WpfRectangleObject", "shape"});
            throw new NullParameterException(message);
        }

        if (options == null) {
            String message = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.",
                    new Object[]{"WpfRectangleObject", "options"});
            throw new NullParameterException(message);
        }

        // Starts from zero geometry and EMPTY colors, so anything applyShape does not set is
        // written as 0 or left out.
        this.setLeft(0f);
        this.setTop(0f);
        this.setWidth(0f);
        this.setHeight(0f);
        this.setFillColor(ColorValue.EMPTY.copy());
        this.setStrokeColor(ColorValue.EMPTY.copy());

        // options must be stored before applyShape runs, because it is read for every scaled
        // length.
        this.options = options;

        this.applyShape(shape);

    }

    private void applyShape(IShape shape) {
        // Each coordinate is scaled from the shape's value using the options, their text style
        // value and the slide's point size, then rounded to two digits before it is stored.
        this.setLeft(ScaleHelper.computeScaledSize(this.options, this.options.getTextStyles().getValue(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getValue(), shape.getX()));
        this.setLeft((float) MathUtil.roundToDigits(this.getLeft(), 2));
        this.setTop(ScaleHelper.computeScaledSize(this.options, this.options.getTextStyles().getValue(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getValue(), shape.getY()));
        this.setTop((float) MathUtil.roundToDigits(this.getTop(), 2));
        this.setWidth(ScaleHelper.computeScaledSize(this.options, this.options.getTextStyles().getValue(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getValue(), shape.getWidth()));
        this.setWidth((float) MathUtil.roundToDigits(this.getWidth(), 2));
        this.setHeight(ScaleHelper.computeScaledSize(this.options, this.options.getTextStyles().getValue(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getValue(), shape.getHeight()));
        this.setHeight((float) MathUtil.roundToDigits(this.getHeight(), 2));

        IFillFormatEffectiveData fillEffective = shape.getFillFormat().getEffective();
        ILineFormatEffectiveData borderEffective = shape.getLineFormat().getEffective();

        // Only a solid effective fill sets the fill color; any other fill type keeps EMPTY, which
        // colorAttribute drops.
        if (fillEffective.getFillType() == FillType.Solid) {
            this.setFillColor(((EffectiveFillFormat) fillEffective).hasFontSchemeChanged().copy());
        }

        // a style of -1 means the line style is not defined
        if (borderEffective.getStyle() != -1 && borderEffective.getFillFormat().getFillType() == FillType.Solid) {
            // The solid fill type check above is what makes the cast to SolidFillFormat hold.
            this.setStrokeColor(((SolidFillFormat) borderEffective.getFillFormat()).getColor().copy());

            // The line width is converted to float, then scaled and rounded in the same way as the
            // geometry.
            float strokeWidth = ConvertHelper.toSingle(Double.valueOf(borderEffective.getWidth()));

            this.setStrokeThickness(ScaleHelper.computeScaledSize(this.options, this.options.getTextStyles().getValue(),
                    ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getValue(), strokeWidth));
            this.setStrokeThickness((float) MathUtil.roundToDigits(this.getStrokeThickness(), 2));
        }
    }

    /**
     * Joins the attributes in a fixed order: margin, fill, stroke, size and stroke thickness. For
     * example, a 100 by 50 shape at 10, 20 with only a solid fill could give <Rectangle
     * Margin="10, 20" Fill="#FF0080FF" Width="100" Height="50"/>.
     */
    private String buildXaml() {
        String margin = this.marginXaml();
        String fill = this.colorAttribute(this.getFillColor().copy(), "Fill");
        String stroke = this.colorAttribute(this.getStrokeColor().copy(), "Stroke");
        String size = this.sizeXaml();
        String strokeThickness = this.strokeXaml();

        String result = "<Rectangle{0}{1}{2}{3}{4}/>";

        result = StringHelper.format(result, margin, fill, stroke, size, strokeThickness);

        return result;
    }

    /**
     * Returns an empty string for null or EMPTY. Otherwise it returns a leading space, the
     * attribute name and #AARRGGBB with two hex digits per channel; alpha 255, red 0, green 128
     * and blue 255 give Fill="#FF0080FF".
     */
    private String colorAttribute(ColorValue color, String atrName) {
        String result = StringHelper.EMPTY;

        if (color != null && !(ColorValue.isEqual(color, ColorValue.EMPTY))) {
            String colorLine = " {0}=\"#{1}{2}{3}{4}\"";

            String alpha = ByteHelper.formatByteWithFormat(color.getAlpha(), "X2");
            String red = ByteHelper.formatByteWithFormat(color.getRed(), "X2");
            String green = ByteHelper.formatByteWithFormat(color.getGreen(), "X2");
            String blue = ByteHelper.formatByteWithFormat(color.getBlue(), "X2");

            colorLine = StringHelper.format(colorLine, atrName, alpha, red, green, blue);

            result = colorLine;
        }

        return result;
    }

    private String marginXaml() {
        // The invariant culture keeps the number format the same whatever the default locale is.
        String lineX = SingleUtils.formatValue(this.getLeft(), CultureInfo2.getInvariant());
        String lineY = SingleUtils.formatValue(this.getTop(), CultureInfo2.getInvariant());

        String marginLine = " Margin=\"{0}, {1}\"";

        marginLine = StringHelper.format(marginLine, lineX, lineY);

        return marginLine;
    }

    private String sizeXaml() {
        String widthText = SingleUtils.formatValue(this.getWidth(), CultureInfo2.getInvariant());
        String heightText = SingleUtils.formatValue(this.getHeight(), CultureInfo2.getInvariant());
        String sizeLine = " Width=\"{0}\" Height=\"{1}\"";

        sizeLine = StringHelper.format(sizeLine, widthText, heightText);

        return sizeLine;
    }

    /**
     * Left out when the thickness is NaN or exactly 0, which is the case whenever the line had no
     * defined style or no solid fill.
     */
    private String strokeXaml() {
        String result = StringHelper.EMPTY;

        if (!SingleUtils.isNaN(this.getStrokeThickness()) && this.getStrokeThickness() != 0.0F) {
            String PenWidth = SingleUtils.formatValue(this.getStrokeThickness(), CultureInfo2.getInvariant());
            String StrokeThicknessLine = " StrokeThickness=\"{0}\"";

            StrokeThicknessLine = StringHelper.format(StrokeThicknessLine, PenWidth);

            result = StrokeThicknessLine;
        }

        return result;
    }


}
