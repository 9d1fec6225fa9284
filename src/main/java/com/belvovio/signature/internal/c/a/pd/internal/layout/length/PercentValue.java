/*
 * A fraction of a Base value: factor is the share (0.25 for 25 percent) and getValue multiplies it
 * by what the base yields for the given context. A PropertyException from the base yields 0, and
 * the no-argument getValue and toInt pass a null context. isAbsolute is false, marking the value
 * as relative to its base.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.datatypes.Base;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.EvalContext;
import com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PercentValue extends ResolvableValue {
    private double factor;
    private Base base;

    public PercentValue(double factor, Base base) {
        this.factor = factor;
        this.base = base;
    }

    public Base getBase() {
        return this.base;
    }

    public double getPercent() {
        // Example: factor 0.25 gives 25.0.
        return this.factor * 100.0D;
    }

    public double getFactor() {
        return this.factor;
    }

    @Override
    public boolean isAbsolute() {
        return false;
    }

    @Override
    public double getValue() {
        return this.getValue((EvalContext) null);
    }

    @Override
    public double getValue(EvalContext ctx) {
        try {
            // Example: factor 0.5 with a base value of 200 gives 100.
            return this.factor * this.base.getValue(ctx);
        } catch (PropertyException e) {
            // A failed base lookup becomes 0 instead of propagating, so a percentage of an
            // unresolvable base evaluates to zero and toInt to 0.
            return 0.0D;
        }
    }

    @Override
    public String asString() {
        // Printed as factor times 100 followed by "%", so factor 0.25 prints 25 in DoubleParser's
        // number format with the sign.
        return StringHelper.concat(new String[]{DoubleParser.toText(this.factor * 100.0D), "%"});
    }

    @Override
    public int toInt() {
        return TypeConverter.roundToInt(this.getValue(), 14);
    }

    @Override
    public int toInt(EvalContext ctx) {
        return TypeConverter.roundToInt(this.getValue(ctx), 14);
    }

    @Override
    public String toString() {
        return (new TextBuilder2(ObjectHelper.getType(this).getName())).append("[factor=").append(this.factor).append(",lbase=").append(this.base).append("]").toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Equality.doubleHash(this.factor);
        result = prime * result + Equality.objectHash(this.base);
        return result;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else {
            PercentValue other = TypeConverter.asInstance(that, PercentValue.class);
            // Equal only when both the factor and the base match.
            return other == null ? false : Equality.doublesEqual(this.factor, other.factor) && Equality.objectsEqual(this.base, other.base);
        }
    }
}
