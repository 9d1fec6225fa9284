/*
 * Turns a shape into a Line markup element. The constructor checks its arguments, stores the
 * options and then reads the shape once. Position, size and line width are scaled by ScaleHelper
 * using the options and the presentation's slide size, then rounded to two decimals, and the
 * stroke color is taken only when the fill type is 1. toString assembles the element from three
 * attribute builders, each returning an empty string when its value is missing, so a shape with
 * unusable data still gives a bare <Line/>.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Single;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class XamarinLineObject implements IBlockTag
{
    /**
     * x1 and y1 hold the scaled left and top of the shape.
     */
    private float x1;

    public final float getX1()
    {
        return x1;
    }

    private void setX1(float value)
    {
        x1 = value;
    }

    private float y1;

    public final float getY1()
    {
        return y1;
    }

    private void setY1(float value)
    {
        y1 = value;
    }

    private float x2;

    public final float getX2()
    {
        return x2;
    }

    private void setX2(float value)
    {
        x2 = value;
    }

    private float y2;

    public final float getY2()
    {
        return y2;
    }

    private void setY2(float value)
    {
        y2 = value;
    }

    private float strokeWidth;

    public final float getStrokeWidth()
    {
        return strokeWidth;
    }

    private void setStrokeWidth(float value)
    {
        strokeWidth = value;
    }

    /**
     * Starts empty and stays empty unless the line fill type is 1, and an empty color drops the
     * Stroke attribute. The getter and setter copy the value, so the stored color can't be changed
     * from outside.
     */
    private ColorValue stroke = new ColorValue();

    public final ColorValue getStroke()
    {
        return stroke.copy();
    }

    private void setStroke(ColorValue value)
    {
        stroke = value.copy();
    }

    @Override
    public String toString()
    {
        return buildXml();
    }

    private XamlOptions options;

    /**
     * Both arguments must be non-null; a null one throws ArgumentException naming the parameter,
     * and shape is checked first.
     */
    public XamarinLineObject(IShape shape, XamlOptions options)
    {
        if (shape == null)
        {
            String message = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinLineObject", "shape"});
            throw new ArgumentException(message);
        }
        if (options == null)
        {
            String message = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinLineObject", "options"});
            throw new ArgumentException(message);
        }

        // Initialize values
        setX1(0);
        setY1(0);
        setX2(0);
        setY2(0);

        setStroke(ColorValue.EMPTY.copy());

        // options must be stored before applyShape, which reads it for every scaled value.
        this.options = options;
        applyShape(shape);
    }

    private void applyShape(IShape shape)
    {
        // Each coordinate is scaled the same way and then rounded to two decimals, so 12.3456
        // becomes 12.35.
        setX1(ScaleHelper.computeScaledSize(options, options.ql().yx(), ((SlideSize) shape.getPresentation().getSlideSize()).l0().yx(), shape.getX()));
        setX1((float) MathUtil.roundToDigits(getX1(), 2));

        // Scale each value to the output size.
        setY1(ScaleHelper.computeScaledSize(options, options.ql().yx(), ((SlideSize) shape.getPresentation().getSlideSize()).l0().yx(), shape.getY()));
        setY1((float) MathUtil.roundToDigits(getY1(), 2));

        setY2(ScaleHelper.computeScaledSize(options, options.ql().yx(), ((SlideSize) shape.getPresentation().getSlideSize()).l0().yx(), shape.getHeight()));
        setY2((float) MathUtil.roundToDigits(getY2(), 2));

        setX2(ScaleHelper.computeScaledSize(options, options.ql().yx(), ((SlideSize) shape.getPresentation().getSlideSize()).l0().yx(), shape.getWidth()));
        setX2((float) MathUtil.roundToDigits(getX2(), 2));

        ILineFormatEffectiveData lineFormat = shape.getLineFormat().getEffective();

        // The effective width is boxed as a Double, converted to float, then scaled and rounded
        // like the coordinates.
        float lineWidth = Base64Util.toFloat(Double.valueOf(lineFormat.getWidth()));
        setStrokeWidth(ScaleHelper.computeScaledSize(options, options.ql().yx(), ((SlideSize) shape.getPresentation().getSlideSize()).l0().yx(), lineWidth));
        setStrokeWidth((float) MathUtil.roundToDigits(getStrokeWidth(), 2));

        // Check if fill format is of solid type.
        if (lineFormat.getFillFormat().getFillType() == 1)
        {

            // Obtain the fill color.
            setStroke(((SolidFillFormat) lineFormat.getFillFormat()).getColor().copy());
        }
    }

    private String buildXml()
    {
        String coordinates = buildPoints();
        // Each builder returns either an empty string or text that starts with a space, so the
        // three pieces join directly after the element name.
        String stroke = buildStrokeAttribute(getStroke().copy(), "Stroke");
        String strokeThickness = buildStrokeThickness();

        // X1 10.5, Y1 20.25, width 100, height 50, an opaque black stroke and thickness 1.5 give
        // <Line X1="10.5" Y1="20.25" X2="110.5" Y2="70.25" Stroke="#FF000000"
        // StrokeThickness="1.5"/>.
        return StringHelper.format("<Line{0}{1}{2}/>", new Object[]{coordinates, stroke, strokeThickness});
    }

    private String buildPoints()
    {
        // A NaN in any of the four values drops all four attributes together rather than writing a
        // partial line.
        if (Single.isNaN(getX1()) || Single.isNaN(getY1()) || Single.isNaN(getX2()) || Single.isNaN(getY2()))
        {
            return StringHelper.EMPTY;
        }
        else
        {
            // X2 and Y2 hold the width and height, so the end point is written as X1 + X2 and
            // Y1 + Y2; a zero X2 or Y2 gives X1 or Y1. Invariant culture keeps '.' as the
            // decimal separator in every locale.
            return StringHelper.format(" X1=\"{0}\" Y1=\"{1}\" X2=\"{2}\" Y2=\"{3}\"", new Object[]{Single.toStringWithCulture(getX1(), CultureInfo2.getInvariantCulture()), Single.toStringWithCulture(getY1(), CultureInfo2.getInvariantCulture()), (getX2() != 0) ? Single.toStringWithCulture((float) MathUtil.roundToDigits(getX1() + getX2(), 2), CultureInfo2.getInvariantCulture()) : Single.toStringWithCulture(getX1(), CultureInfo2.getInvariantCulture()), (getY2() != 0) ? Single.toStringWithCulture((float) MathUtil.roundToDigits(getY1() + getY2(), 2), CultureInfo2.getInvariantCulture()) : Single.toStringWithCulture(getY1(), CultureInfo2.getInvariantCulture())});
        }
    }

    //----------------------------------------------- Helpers ----------------------------------------------------//

    private String buildStrokeAttribute(ColorValue color, String attribute)
    {
        // A null or empty color yields no attribute. Otherwise each channel is written as two
        // uppercase hex digits in alpha, red, green, blue order, so opaque red becomes #FFFF0000.
        if ((color == null) || ColorValue.isEqual(color, ColorValue.EMPTY))
        {
            return StringHelper.EMPTY;
        }
        else
        {
            String hexAlpha = ByteHelper.formatByteWithFormat(color.getAlpha(), "X2");
            String hexRed = ByteHelper.formatByteWithFormat(color.getRed(), "X2");
            String hexGreen = ByteHelper.formatByteWithFormat(color.getGreen(), "X2");
            String hexBlue = ByteHelper.formatByteWithFormat(color.getBlue(), "X2");

            return StringHelper.format(" {0}=\"#{1}{2}{3}{4}\"", new Object[]{attribute, hexAlpha, hexRed, hexGreen, hexBlue});
        }
    }

    private String buildStrokeThickness()
    {
        // Only NaN suppresses StrokeThickness; a zero width is still written.
        if (Single.isNaN(getStrokeWidth()))
        {
            return StringHelper.EMPTY;
        }
        else
        {
            return StringHelper.format(" StrokeThickness=\"{0}\"", new Object[]{Single.toStringWithCulture(getStrokeWidth(), CultureInfo2.getInvariantCulture())});
        }
    }
}
