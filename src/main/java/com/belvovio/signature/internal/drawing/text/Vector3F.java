package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

@Metadata
public class Vector3F extends TypedBase implements Cloneable
{
    public float X;
        public float Y;
        public float Z;

    /**
     * Returns the hash code for this instance.
     *
     * @return A 32-bit signed integer hash code.
     */
    @Override
    public int hashCode()
    {
        // Components are mixed in X, Y, Z order, so swapping two components generally changes the
        // hash.
        int hashCode = 17;
        hashCode = hashCode * 23 + FloatHelper.hash(X);
        hashCode = hashCode * 23 + FloatHelper.hash(Y);
        hashCode = hashCode * 23 + FloatHelper.hash(Z);
        return hashCode;
    }

    /**
     * Overwrites all three components of the target. A null target throws.
     */
    public void copyTo(Vector3F vector)
    {
        vector.X = X;
        vector.Y = Y;
        vector.Z = Z;
    }

    public Vector3F copy()
    {
        Vector3F instance = new Vector3F();
        copyTo(instance);
        return instance;
    }

    /**
     * Creates a copy of this instance.
     *
     * @return A copy of this instance
     */
    @Override
    public Object clone()
    {
    	return this.copy();
    }

    /**
     * Compares the components of this vector with those of another one.
     *
     * @param other The vector to compare with this instance.
     * @return true if all components are equal; otherwise, false.
     */
    private boolean isEqualTo(Vector3F other)
    {
        // Uses float ==. A component that is NaN never compares equal, and 0.0f equals -0.0f.
        return other.X == this.X && other.Y == this.Y && other.Z == this.Z;
    }

    @Override
    public boolean equals(Object obj)
    {
    	if (this == obj)
            return true;
        if(!(obj instanceof Vector3F))
            return false;
        Vector3F comp = (Vector3F)obj;
        return isEqualTo(comp);
    }
   
    @Override
    public Object Clone() {
        return copy();
	}

	@Override
	public void CloneTo(Object auxDst0) {
        // Throws ClassCastException when the target is not a Vector3F.
        copyTo((Vector3F)auxDst0);
	}
}
