/*
 * Holds one red, green and blue value as shorts, with field-by-field copy and equality. It can
 * also read a triplet from a flat palette array that stores three values per entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class RgbTriplet extends BaseObject
{
    public short red;
    public short green;
    public short blue;

    public RgbTriplet()
    {
        red = 0;
        green = 0;
        blue = 0;
    }

    /**
     * The parameters come in green, red, blue order, and the int constructor and fromArray both
     * pass values in that order.
     */
    public RgbTriplet(short green, short red, short blue)
    {
        this.green = green;
        this.red = red;
        this.blue = blue;
    }

    /**
     * Each int is narrowed to a short, keeping only its low 16 bits.
     */
    public RgbTriplet(int green, int red, int blue)
    {
        this((short)green, (short)red, (short)blue);
    }

    /**
     * The entry at offset starts at index offset * 3. For offset 2, elements 6, 7 and 8 become
     * green, red and blue, in that order.
     */
    public static RgbTriplet fromArray(short[] palette, int offset)
    {
        int from = offset * 3;
        return new RgbTriplet(palette[from], palette[from + 1], palette[from + 2]);
    }

    public static boolean areEqual(RgbTriplet left, RgbTriplet right)
    {
        return left.equals(right);
    }

    public void copyTo(RgbTriplet target)
    {
        target.red = red;
        target.green = green;
        target.blue = blue;
    }

    public RgbTriplet copy()
    {
        RgbTriplet clone = new RgbTriplet();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean equalsState(RgbTriplet other)
    {
        return other.red == red && other.green == green && other.blue == blue;
    }

    /**
     * Equal when all three channels match; null or any other type gives false.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj))
        {
            return true;
        }
        if (!(obj instanceof RgbTriplet))
        {
            return false;
        }

        return equalsState((RgbTriplet)obj);
    }

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object clone) {
		copyTo((RgbTriplet)clone);		
	}
}
