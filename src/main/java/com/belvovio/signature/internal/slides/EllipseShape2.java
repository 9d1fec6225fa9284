/*
 * Builds a XAML Ellipse element string from a slide shape. The constructor checks its arguments,
 * resets every value and then loads margins, size and stroke width from the shape. Each value is
 * scaled by ScaleHelper against the slide's point size and rounded to two decimals, and fill and
 * stroke colors come from the shape's effective formats. toString assembles the element from these
 * values on each call, leaving out empty brushes and a zero or NaN stroke thickness.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class EllipseShape2 implements IBlockTag
{
    private float marginLeft;
    public final float getMarginLeft()
    {
        return marginLeft;
    }
    private void setMarginLeft(float value)
    {
        marginLeft = value;
    }

    private float marginTop;
    public final float getMarginTop()
    {
        return marginTop;
    }
    private void setMarginTop(float value)
    {
        marginTop = value;
    }

    private float width;
    public final float getWidth()
    {
        return width;
    }
    private void setWidth(float value)
    {
        width = value;
    }

    private float height;
    public final float getHeight()
    {
        return height;
    }
    private void setHeight(float value)
    {
        height = value;
    }

    private float strokeThickness;
    public final float getStrokeThickness()
    {
        return strokeThickness;
    }
    private void setStrokeThickness(float value)
    {
        strokeThickness = value;
    }

    private ColorValue fill;
    public final ColorValue getFill()
    {
        return fill.Copy();
    }
    private void setFill(ColorValue value)
    {
        fill = value.Copy();
    }

    private ColorValue stroke;
    public final ColorValue getStroke()
    {
        return stroke.Copy();
    }
    private void setStroke(ColorValue value)
    {
        stroke = value.Copy();
    }
    private XamlOptions options;

    @Override
    public String toString()
    {
        return BuildXaml();
    }

    public EllipseShape2(IShape shape, XamlOptions options)
    {
        this.fill = new ColorValue();
        this.stroke = new ColorValue();

        // A null shape or options throws ArgumentException2 before anything is loaded.
        if (shape == null)
        {
            String exMsg = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", "WpfEllipseObject", "shape");
            throw new ArgumentException2(exMsg);
        }

        if (options == null)
        {
            String exMsg = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", "WpfEllipseObject", "options");
            throw new ArgumentException2(exMsg);
        }

        setMarginLeft(0);
        setMarginTop(0);
        setWidth(0);
        setHeight(0);
        setFill(ColorValue.EMPTY.Copy());
        setStroke(ColorValue.EMPTY.Copy());

        // options must be stored before LoadFromShape, which reads it for every scaled value.
        this.options = options;
        LoadFromShape(shape);
    }

    private void LoadFromShape(IShape shape)
    {
        // Each of the four values is scaled with the same options, text styles and slide point
        // size and then rounded to two decimals, e.g. a scaled left edge of 12.3456 becomes 12.35.
        setMarginLeft(ScaleHelper.computeScaledSize(options, options.getTextStyles().getValue(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getValue(), shape.getX()));
        setMarginLeft((float)MathUtil.roundToDigits(getMarginLeft(),2));
        setMarginTop(ScaleHelper.computeScaledSize(options, options.getTextStyles().getValue(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getValue(), shape.getY()));
        setMarginTop((float)MathUtil.roundToDigits(getMarginTop(),2));
        setWidth(ScaleHelper.computeScaledSize(options, options.getTextStyles().getValue(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getValue(), shape.getWidth()));
        setWidth((float)MathUtil.roundToDigits(getWidth(),2));
        setHeight(ScaleHelper.computeScaledSize(options, options.getTextStyles().getValue(),
                ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getValue(), shape.getHeight()));
        setHeight((float)MathUtil.roundToDigits(getHeight(),2));

        IFillFormatEffectiveData fillFormatEffectiveData = shape.getFillFormat().getEffective();
        ILineFormatEffectiveData lineFormatEffectiveData = shape.getLineFormat().getEffective();

        // Fill is taken only for fill type 1; any other type keeps the empty color, which later
        // drops the Fill attribute.
        if (fillFormatEffectiveData.getFillType() == 1)
            setFill(((EffectiveFillFormat)fillFormatEffectiveData).getFill().Copy());

        // Stroke color and thickness are set only when the line style is not -1 and its fill type
        // is 1; otherwise thickness stays 0 and no StrokeThickness attribute is written.
        if (lineFormatEffectiveData.getStyle() != -1 && lineFormatEffectiveData.getFillFormat().getFillType() == 1)
        {
            setStroke(((SolidFillFormat)lineFormatEffectiveData.getFillFormat()).getColor().Copy());
            float outlineWidth = Base64Util.toFloat(Double.valueOf(lineFormatEffectiveData.getWidth()));
            setStrokeThickness(ScaleHelper.computeScaledSize(options, options.getTextStyles().getValue(),
                    ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getValue(), outlineWidth));
            setStrokeThickness((float)MathUtil.roundToDigits(getStrokeThickness(),2));
        }


    }

    private String BuildXaml()
    {
        String fill = brushAttribute(getFill().Copy(), "Fill");
        String stroke = brushAttribute(getStroke().Copy(), "Stroke");
        String margin = marginAttribute();
        String frameSize = sizeAttributes();
        String outline = strokeAttribute();

        // Attributes appear in the order Margin, Fill, Stroke, Width and Height, then
        // StrokeThickness, e.g. <Ellipse Margin="10, 20" Fill="#FFFF0000" Width="50" Height="30"/>
        // for a filled ellipse with no stroke.
        return StringHelper.format("<Ellipse{0}{1}{2}{3}{4}/>", margin, fill, stroke, frameSize, outline);
    }



    private String brushAttribute(ColorValue colorValue, String attrName)
    {
        // A null or EMPTY color yields an empty string, so an unset brush adds nothing to the
        // element.
        if (colorValue == null || ColorValue.isEqual(colorValue, ColorValue.EMPTY))
            return StringHelper.EMPTY;

        // Writes alpha first, then red, green and blue, each as two hex digits: alpha 255, red 0,
        // green 128 and blue 255 give "#FF0080FF".
        return StringHelper.format(" {0}=\"#{1}{2}{3}{4}\"", attrName,
                ByteHelper.formatByteWithFormat(colorValue.getAlpha(), "X2"),
                ByteHelper.formatByteWithFormat(colorValue.getRed(), "X2"),
                ByteHelper.formatByteWithFormat(colorValue.getGreen(), "X2"),
                ByteHelper.formatByteWithFormat(colorValue.getBlue(), "X2"));
    }

    private String marginAttribute()
    {
        // Values are rendered with the invariant culture, so the decimal separator does not follow
        // the default locale.
        return StringHelper.format(" Margin=\"{0}, {1}\"", SingleUtils.compare(this.getMarginLeft(), CultureInfo2.getInvariant()),
                SingleUtils.compare(this.getMarginTop(), CultureInfo2.getInvariant()));
    }

    private String sizeAttributes()
    {
        return StringHelper.format(" Width=\"{0}\" Height=\"{1}\"", SingleUtils.compare(this.getWidth(), CultureInfo2.getInvariant()),
                SingleUtils.compare(this.getHeight(), CultureInfo2.getInvariant()));
    }

    private String strokeAttribute()
    {
        // NaN or 0 means no stroke width was loaded, so the attribute is omitted.
        if ((SingleUtils.isNaN(getStrokeThickness())) || getStrokeThickness() == 0)
            return StringHelper.EMPTY;

        return StringHelper.format(" StrokeThickness=\"{0}\"", SingleUtils.compare(this.getStrokeThickness(), CultureInfo2.getInvariant()));
    }

}
