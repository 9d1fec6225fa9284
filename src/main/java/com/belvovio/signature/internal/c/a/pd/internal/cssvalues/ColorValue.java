/*
 * Holds a CSS color as four primitive components: red, green, blue and alpha. The static factories
 * make each component a DimensionValue. The value is read-only: setCSSText throws, the text comes
 * from CssSerializer, and getRGBColorValue wraps the four components in an RGBColor. Equality goes
 * by value type and serialized text, so two separate instances that print the same compare equal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.RGBColor;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UShort;

public class ColorValue extends AbstractPrimitiveValue
{
    private CSSPrimitiveValue green;
    private CSSPrimitiveValue blue;
    private CSSPrimitiveValue alpha;
    private CSSPrimitiveValue red;

    /**
     * In the three-argument form, red is set to CssConstants.Colors.DEFAULT_COMPONENT, and the
     * arguments fill green, blue and alpha in that order.
     */
    public ColorValue(CSSPrimitiveValue green, CSSPrimitiveValue blue, CSSPrimitiveValue alpha)
    {
        this(CssConstants.Colors.DEFAULT_COMPONENT, green, blue, alpha);
    }

    public ColorValue(CSSPrimitiveValue red, CSSPrimitiveValue green, CSSPrimitiveValue blue, CSSPrimitiveValue alpha)
    {
        // Passes a fixed type code to the base, so every ColorValue carries the same code
        // whichever constructor built it.
        super(27);
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.red = red;
    }

    public static ColorValue createNamed(float red, float green, float blue, String name)
    {
        return new RectWithText(
            DimensionValue.of(red, 1), 
            DimensionValue.of(green, 1), 
            DimensionValue.of(blue, 1), 
            name);
    }

    public static ColorValue create(float red, float green, float blue)
    {
        return new ColorValue(
            DimensionValue.of(red, 1), 
            DimensionValue.of(green, 1), 
            DimensionValue.of(blue, 1));
    }

    public static ColorValue createNamedWithAlpha(float red, float green, float blue, float alpha, String name)
    {
        return new RectWithText(
            DimensionValue.of(red, 1), 
            DimensionValue.of(green, 1), 
            DimensionValue.of(blue, 1), 
            DimensionValue.of(alpha, 1), 
            name);
    }

    /**
     * Each component becomes a DimensionValue with unit type 1. That type reads the empty first
     * entry of DimensionValue.UNITS, so a component such as 0.5 prints as its number text with no
     * unit suffix.
     */
    public static ColorValue createWithAlpha(float red, float green, float blue, float alpha)
    {
        return new ColorValue(
            DimensionValue.of(red, 1), 
            DimensionValue.of(green, 1), 
            DimensionValue.of(blue, 1), 
            DimensionValue.of(alpha, 1));
    }

    public String getCSSText()
    {
        return CssSerializer.serialize(this);
    }

    public void setCSSText(String cssText)
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public RGBColor getRGBColorValue()
    {
        // A new RGBColor is built on each call from the stored component objects, which are passed
        // as they are, with no conversion here.
        return new RGBColor(red, green, blue, alpha);
    }

    public String getName()
    {
        // Returns null, so a plain ColorValue carries no color name.
        return null;
    }

    protected boolean equals(CSSValue obj)
    {
        ColorValue colorValue = TypeConverter.tryCast(obj, ColorValue.class);

        if (ObjectHelper.referenceEquals(null, colorValue))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, colorValue))
        {
            return true;
        }

        // Equal only when the value types match and both serialized texts match, so the result
        // depends on what CssSerializer prints for each color.
        return UShort.equals(getCSSValueType(), colorValue.getCSSValueType()) && StringHelper.equals(getCSSText(), colorValue.getCSSText());
    }
}
