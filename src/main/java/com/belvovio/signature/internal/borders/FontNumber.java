/*
 * Wraps a numeric property value and serves as both a `LengthValue` and a `LineSpacing`. Whole
 * numbers are held in integral form and others as a double. It is dimensionless and absolute, so
 * the `LengthRequest` overloads ignore their argument. `NumberConverter` turns other values into a
 * positive int, and `DoubleFactory` keeps a double. Both wrap `FontKeyword` sources in a
 * `KeywordValue` and send values with no raw value to `fallbackConvert`.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.compat.port.core.internal.helpers.ObjectHelper;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.port.core.internal.units.LengthRequest;
import com.belvovio.signature.internal.compat.port.core.internal.units.LengthUnit;
import com.belvovio.signature.internal.compat.port.core.internal.units.LineSpacing;
import com.belvovio.signature.internal.compat.port.core.ms.System.Base64Util;
import com.belvovio.signature.internal.compat.port.core.ms.System.MathUtil;

public class FontNumber extends LengthValue implements LineSpacing
{
    /**
     * A `Double` for fractional input, otherwise whatever `TypeHelper` returns for the whole
     * number. `getValue`, `getObject`, `equals` and `hashCode` all use this object as it is.
     */
    private final Object value;
    
    
    private FontNumber(double number)
    {
        // whole numbers are stored as integral values
        if (number == MathUtil.floor(number))
        {
            // 2.147483647E09 is `Integer.MAX_VALUE`, so whole numbers below it go through
            // `convertNumber` and larger ones through `convertLargeNumber`. For example, 12.0
            // takes the first branch, while 2.5 fails the floor test and is stored as a `Double`.
            if (number < 2.147483647E09) value = TypeHelper.convertNumber(Double.valueOf(number), 14);
            else value = TypeHelper.convertLargeNumber(number, 14);
        }
        else value = number;
        
    }

    private FontNumber(int number)
    {
        value = number;
    }

    public static FontNumber fromDouble(double number)
    {
        return new FontNumber(number);
    }

    public static FontNumber fromInt(int number)
    {
        return new FontNumber(number);
    }

    @Override
    public final int getDimension() { return 0; }
    
	@Override
	public final double getDoubleValue() { return Base64Util.toDouble(value); }

    @Override
    public final double getDoubleValue(LengthRequest renderContext)
    {
        return getDoubleValue();
    }

    @Override
    public final int getIntValue() { return TypeHelper.unboxTo(value, int.class).intValue(); }

    @Override
    public final int getIntValue(LengthRequest renderContext)
    {
        return getIntValue();
    }

    @Override
    public final boolean isAbsolute() { return true; }

    @Override
    public Object getValue() { return value; }

    @Override
    public Object getObject() { return value; }
    
    @Override
    public LineSpacing asLineSpacing()
    {
        return this;
    }

    @Override
    public LengthUnit asLengthUnit()
    {
        // A number used as a length unit is read as pixels, e.g. 12 becomes `Length2.create(12.0,
        // "px")`.
        return Length2.create(getDoubleValue(), "px");
    }
	
	@Override
	public final void setValue(int fontSize) { }
    @Override
    public ColorValue getColor(RenderSettings renderSettings) { return ColorValue.empty(); }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        FontNumber other = TypeHelper.asType(obj, FontNumber.class);
        if (other == null) return false;

        return ObjectHelper.areEqual(value, other.value);
    }

    @Override
    public int hashCode()
    {
        return value.hashCode();
    }
    
    public static class NumberConverter extends AbstractValue implements Cloneable
    {
        public NumberConverter(int type)
        {
            super(type);
        }

        @Override
        public LengthValue convert(LengthValue source, FoPropertyList propertyList, AbstractFoNode foNode)
        {
        	 // A keyword has no numeric value, so it is kept but wrapped in `KeywordValue`, which
        	 // also implements `LineSpacing`.
        	 if (TypeHelper.isInstance(source, FontKeyword.class))
            	return KeywordValue.of(source);
            Object value = source.getValue();
            // Only sources that expose a raw value are rounded here; the rest are left to
            // `fallbackConvert`.
            if (value != null)
            {
                // rounded to a whole number, at least 1
                int i = TypeHelper.convertNumber(Double.valueOf(MathUtil.roundToEven(Base64Util.convertToDouble(value))), 14);
                if (i <= 0) i = 1;
                return FontNumber.fromInt(i);
            }
            return fallbackConvert(source, propertyList, foNode);
        }
    }

    public static class DoubleFactory extends AbstractValue implements Cloneable
    {
        public DoubleFactory(int type)
        {
            super(type);
        }

        @Override
        public LengthValue convert(LengthValue source, FoPropertyList propertyList, AbstractFoNode foNode)
        {
            // Unlike `NumberConverter`, an existing `FontNumber` passes through unchanged, and no
            // rounding or lower bound is applied to converted values.
            if (TypeHelper.isInstance(source, FontNumber.class))
                return source;
            if (TypeHelper.isInstance(source, FontKeyword.class))
            	return KeywordValue.of(source);
            Object value = source.getValue();
            if (value != null)
                return FontNumber.fromDouble(TypeHelper.unboxTo(value, double.class).doubleValue());
            return fallbackConvert(source, propertyList, foNode);
        }
    }
}
