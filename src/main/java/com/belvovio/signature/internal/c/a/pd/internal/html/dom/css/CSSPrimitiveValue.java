/*
 * Abstract base for a single CSS value that carries a unit or kind code next to its data. It
 * always reports CSSValue type 1, and it stores the unit code given by the subclass, which
 * getPrimitiveType returns unchanged. Reading and writing the value as a float, int, string,
 * counter, rect or color is left to subclasses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute()
@DOMNameAttribute(name = "CSSPrimitiveValue")
public abstract class CSSPrimitiveValue extends CSSValue
{
    /**
     * Unit and kind codes 0 to 30, returned by getPrimitiveType and passed as the unit or type
     * argument of the setters and getters.
     */
    public static final int CSS_UNKNOWN = 0;
    public static final int CSS_NUMBER = 1;
    public static final int CSS_PERCENTAGE = 2;
    public static final int CSS_EMS = 3;
    public static final int CSS_EXS = 4;
    public static final int CSS_PX = 5;
    public static final int CSS_CM = 6;
    public static final int CSS_MM = 7;
    public static final int CSS_IN = 8;
    public static final int CSS_PT = 9;
    public static final int CSS_PC = 10;
    public static final int CSS_DEG = 11;
    public static final int CSS_RAD = 12;
    public static final int CSS_GRAD = 13;
    public static final int CSS_MS = 14;
    public static final int CSS_S = 15;
    public static final int CSS_HZ = 16;
    public static final int CSS_KHZ = 17;
    public static final int CSS_DIMENSION = 18;
    public static final int CSS_REM = 19;
    public static final int CSS_CH = 20;
    public static final int CSS_STRING = 21;
    public static final int CSS_URI = 22;
    public static final int CSS_IDENT = 23;
    public static final int CSS_ATTR = 24;
    public static final int CSS_COUNTER = 25;
    public static final int CSS_RECT = 26;
    public static final int CSS_RGBCOLOR = 27;
    public static final int CSS_DPI = 28;
    public static final int CSS_DPCM = 29;
    public static final int CSS_DPPX = 30;

    /**
     * Private and final, so it stays the code chosen at construction even when a setter is given a
     * different unit.
     */
    private final int unitType;

    protected CSSPrimitiveValue(int unitType)
    {
        // 1 is CSS_PRIMITIVE_VALUE in CSSValue, so getCSSValueType gives the same answer for every
        // subclass.
        super(1);
        this.unitType = unitType;
    }

    @DOMNameAttribute(name = "primitiveType")
    public int getPrimitiveType()
    {
        return unitType;
    }

    @DOMNameAttribute(name = "setFloatValue")
    public abstract void setFloatValue(int unitType, float floatValue);

    @DOMNameAttribute(name = "getFloatValue")
    public abstract float getFloatValue(int unitType);

    /**
     * Unlike the other accessors, the int pair carries no DOMNameAttribute.
     */
    public abstract void setIntValue(int unitType, int intValue);

    public abstract int getIntValue(int intValue);

    @DOMNameAttribute(name = "setStringValue")
    public abstract void setStringValue(int stringType, String stringValue);

    @DOMNameAttribute(name = "getStringValue")
    public abstract String getStringValue();

    @DOMNameAttribute(name = "getCounterValue")
    public abstract Counter getCounterValue();

    @DOMNameAttribute(name = "getRectValue")
    public abstract Rect getRectValue();

    @DOMNameAttribute(name = "getRGBColorValue")
    public abstract RGBColor getRGBColorValue();
}
