package com.belvovio.signature.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Class represents an RGB color.
*/
/**
 * RGB Color.
 * <p>
 * Can be rgb or rgba.
 */
@DOMObjectAttribute

@DOMNameAttribute(name="RGBColor")
public class RGBColor extends DOMObject
{
    /** 
     Red value in RGB
    */
    private final CSSPrimitiveValue red;
    /** 
     Green value in RGB
    */
    private final CSSPrimitiveValue green;
    /** 
     blue value in RGB
    */
    private final CSSPrimitiveValue blue;
    /** 
     Alpha value in RGBA
    */
    private final CSSPrimitiveValue alpha;

    /** 
     Initializes a new instance of the RGBColor
     from a given object

     @param alpha The value for alpha in RGBA.
     @param red The value for red in RGB.
     @param green The value for green in RGB.
     @param blue The value for blue in RGB.
    */
    public RGBColor(CSSPrimitiveValue alpha, CSSPrimitiveValue red, CSSPrimitiveValue green, CSSPrimitiveValue blue)
    {
        // Alpha comes first in the argument list, ahead of red, green and blue, matching the order
        // passed to Color3.fromArgb.
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /** 
     Initializes a new instance of the RGBColor
     from a given object

     @param red The value for red in RGB.
     @param green The value for green in RGB.
     @param blue The value for blue in RGB.
    */
    public RGBColor(CSSPrimitiveValue red, CSSPrimitiveValue green, CSSPrimitiveValue blue)
    {
        // Alpha defaults to CSSConstants.Numbers.ONE, which toNative scales by 255.
        this(CSSConstants.Numbers.ONE, red, green, blue);
    }
    /** 
     Returns the red value in RGB.

     @return The red value in RGB.
    */
    @DOMNameAttribute(name = "red")
    public CSSPrimitiveValue getRed()
    {
        return red;
    }

    /** 
     Returns the green value in RGB.

     @return The green value in RGB.
    */
    @DOMNameAttribute(name = "green")
    public CSSPrimitiveValue getGreen()
    {
        return green;
    }

    /** 
     Returns the blue value in RGB.

     @return The blue value in RGB.
    */
    @DOMNameAttribute(name = "blue")
    public CSSPrimitiveValue getBlue()
    {
        return blue;
    }

    /** 
     Returns the alpha value in RGBA.

     @return The alpha value in RGBA.
    */
    public CSSPrimitiveValue getAlpha()
    {
        return alpha;
    }

    /** 
     Converts the RGBColor to the internal engine representation.

     @return The internal representation.
    */
    public Color3 toNative()
    {
        // Alpha is read as a fraction and scaled by 255, so an alpha of 1 gives 255; the red,
        // green and blue values are passed on unscaled.
        return Color3.fromArgb(TypeConverter.castToInt32(getAlpha().getFloatValue(1) * 255, 13), TypeConverter.castToInt32(getRed().
                getFloatValue(1), 13), TypeConverter.castToInt32(getGreen().getFloatValue(1), 13), TypeConverter.castToInt32(getBlue().
                getFloatValue(1), 13));
    }
}
