package com.belvovio.signature.internal.emfplus;

/**
 *
 *Data Extension for EMF+ (EmfPlusPathPointData): Packs the bezier flag, the run count and
 *the point type of a path point into one value.
 *
 */
public class PathPointData extends ObjectData
{

    /**
     * Packed value: bit 0 is the bezier flag, bits 2 to 7 hold the run count and bits 8 to 15 hold
     * the point type byte.
     */
    private int data;


    /**
     * Gets the raw data value.
     * 
     * @return The data.
     */
	public final int getFlags()
    {
        return data;
    }


    /**
     * Sets the raw data value.
     * 
     * @param value The data.
     */
	public final void setFlags(int value)
    {
        this.data = value;
    }


    /**
     *
     * 
     * @return true if (bezier).
     */
	public final boolean isBezier()
    {
        // Only bit 0 is tested, so the other packed fields never affect this result.
        return (data & 0x00000001) == 0x00000001;
    }


    /**
     *
     * 
     * @return The run count byte.
     */
	public final byte getRunCount()
    {
        // The mask keeps bits 2 to 7 before the shift, so the run count is always 0 to 63; e.g.
        // data 0x0D gives 0x0C >> 2 = 3.
        return (byte) ((data & 0x000000FC) >> 2);
	}


    /**
     *
     * 
     * @return The point type.
     */
	public final PathPointType getPointType()
    {
        // The second byte carries the point type: its low nibble becomes the type and its high
        // nibble the flags; e.g. data 0x1200 gives type 2 and flags 1.
        int value = (data >> 8) & 0x000000FF;

        // A new object is built on every call, so changing the returned object never writes back
        // into the packed value.
        PathPointType type = new PathPointType();
        type.setType(value & 0x0000000F);
        type.setFlags((value >> 4) & 0x0000000F);

        return type;
    }


    /**
     * Returns a <see cref="T:System.String"/> that represents this instance.
     * 
     * @return A <see cref="T:System.String"/> that represents this instance.
     */
	@Override
	public String toString()
    {
        return com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.format("Data: {0}, Bezier: {1}, RunCount: {2}, PointType: {3}", new Object[]{data, isBezier(), getRunCount(),
            getPointType()});
    }


    /**
     * Equality rests only on the raw packed value, which keeps it consistent with hashCode.
     */
    protected final boolean isFlagsEqual(PathPointData other)
    {
        return getFlags() == other.getFlags();
    }

    /**
     * Determines whether the specified <see cref="T:System.Object"/> is equal to this instance.
     * 
     * @param obj The <see cref="T:System.Object"/> to compare with this instance.
     * @return <c>true</c> if the specified <see cref="T:System.Object"/> is equal to this instance; otherwise, <c>false</c>.
     */
	@Override
	public boolean equals(Object obj)
    {
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }

        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }

        // Requires the exact same runtime type, so a subclass instance never equals a base
        // instance.
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }

        return isFlagsEqual((PathPointData) obj);
    }


    /**
     * Returns a hash code for this instance.
     * 
     * @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table. 
     */
	@Override
	public int hashCode()
    {
        return getFlags();
    }
}
