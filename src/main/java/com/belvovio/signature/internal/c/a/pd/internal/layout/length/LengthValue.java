/*
 * Interned absolute length numbers held as a boxed Integer, Long or Double. The factory methods
 * build a candidate and hand it to a shared InternPool, returning the instance the pool gives
 * back; equality and hashing follow the boxed value, so ofInt(3) and ofDouble(3.0) both hold
 * Integer 3 and compare equal. Numeric accessors ignore the evaluation context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.EvalContext;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ids.InternPool;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LengthValue extends Value implements FontSizeInfo {
    private static InternPool pool = new InternPool();
    private Object value;

    private LengthValue(int number) {
        this.value = number;
    }

    // Whole numbers are stored as int, or as long when beyond the int range.
    private LengthValue(double value) {
        // 3.0 equals its truncation and is stored as Integer 3; 2.5 stays a Double; 3e9 is whole
        // but not below the int limit, so it is stored as a Long.
        if (value == MathHelper.truncate(value)) {
            if (value < 2.147483647E9D) {
                this.value = TypeConverter.roundToInt(value, 14);
            } else {
                this.value = TypeConverter.roundToLong(value, 14);
            }
        } else {
            this.value = value;
        }

    }

    public static LengthValue ofDouble(double number) {
        LengthValue candidate = new LengthValue(number);
        return (LengthValue)pool.intern(candidate);
    }

    public static LengthValue ofInt(int number) {
        LengthValue candidate = new LengthValue(number);
        return (LengthValue)pool.intern(candidate);
    }

    @Override
    public int getExponent() {
        return 0;
    }

    @Override
    public double getValue() {
        return ValueConverter.toDouble(this.value);
    }

    @Override
    public double getValue(EvalContext ctx) {
        return this.getValue();
    }

    @Override
    public int toInt() {
        // Converts whichever box is held to int through TypeConverter.
        return TypeConverter.convert(this.value, int.class).intValue();
    }

    @Override
    public void setValue(int v) {
    }

    @Override
    public int toInt(EvalContext ctx) {
        return this.toInt();
    }

    @Override
    public boolean isAbsolute() {
        return true;
    }

    @Override
    public Object getNativeValue() {
        return this.value;
    }

    @Override
    public Object getRawValue() {
        return this.value;
    }

    @Override
    public FontSizeInfo asNumber() {
        return this;
    }

    @Override
    public FontSizeInfo getNumber() {
        // Builds a new UnitLength in px from the double value, rather than returning this object
        // as asNumber does.
        return UnitLength.of(this.getValue(), "px");
    }

    @Override
    public Color3 evaluate(RenderingContext ctx) {
        return Color3.getDefault();
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else {
            LengthValue other = TypeConverter.asInstance(that, LengthValue.class);
            if (other == null) {
                return false;
            } else {
                return Equality.objectsEqual(this.value, other.value);
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashes the boxed value, consistent with equals comparing the boxes; since whole doubles
        // are never stored as Double, an int and an equal whole double hash alike.
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        // Only Double values are formatted here, with the invariant culture; Integer and Long fall
        // back to Value.toString, which prints the raw box.
        return TypeConverter.isInstance(this.value, Double.class) ? DoubleParser.toText(TypeConverter.convert(this.value, double.class).doubleValue(), CultureInfo2.getInvariantCulture()) : super.toString();
    }
}
