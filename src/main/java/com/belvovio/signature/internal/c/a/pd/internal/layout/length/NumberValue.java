/*
 * A double paired with a fixed integer exponent. The double can be replaced through setValue;
 * getNumber exposes the object only when the exponent is 1, and toString prints such values as
 * whole mpt and others as value^exponent. Both toInt overloads round with TypeConverter.roundToInt
 * and ignore the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.datatypes.EvalContext;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class NumberValue extends Value implements FontSizeInfo {
    private final int exponent;
    /**
     * Not final: setValue overwrites it, and since hashCode and equals read it, a value changed
     * while stored in a hash-based collection is no longer found under its old hash.
     */
    private double value;

    public NumberValue(double number, int exponent) {
        this.value = number;
        this.exponent = exponent;
    }

    @Override
    public int getExponent() {
        return this.exponent;
    }

    @Override
    public double getValue() {
        return this.value;
    }

    @Override
    public double getValue(EvalContext ctx) {
        return this.value;
    }

    @Override
    public boolean isAbsolute() {
        return true;
    }

    @Override
    public FontSizeInfo asNumber() {
        return this;
    }

    @Override
    public Object getNativeValue() {
        return this.value;
    }

    @Override
    public int toInt() {
        return TypeConverter.roundToInt(this.value, 14);
    }

    @Override
    public void setValue(int v) {
        this.value = v;
    }

    @Override
    public int toInt(EvalContext ctx) {
        return TypeConverter.roundToInt(this.value, 14);
    }

    @Override
    public FontSizeInfo getNumber() {
        // Any exponent other than 1 yields null, so callers must check before using the result.
        return this.exponent == 1 ? this : null;
    }

    @Override
    public Color3 evaluate(RenderingContext ctx) {
        return Color3.EMPTY;
    }

    @Override
    public Object getRawValue() {
        return this;
    }

    @Override
    public String toString() {
        // With exponent 1 the value is rounded and suffixed, so 12 becomes "12mpt"; otherwise the
        // double text, a caret and the exponent are joined.
        return this.exponent == 1 ? StringHelper.concat(new String[]{IntParser.toText(TypeConverter.roundToInt(Double.valueOf(this.value), 14)), "mpt"}) : StringHelper.concat(new String[]{DoubleParser.toText(this.value), "^", IntParser.toText(this.exponent)});
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.exponent;
        result = prime * result + Equality.doubleHash(this.value);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (!TypeConverter.isInstance(obj, NumberValue.class)) {
            return false;
        } else {
            NumberValue other = (NumberValue) obj;
            // Exponents must match before the doubles are compared at all.
            return this.exponent != other.exponent ? false : Equality.doublesEqual(this.value, other.value);
        }
    }
}
