package com.belvovio.signature.internal.c.a.pd.internal.imaging;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

import java.util.Arrays;

/** 
 A Blend class that defines a multi-factor blend.
 The size of the array defines how many factors are used.
*/
@SerializableAttribute
public final class Blend
{
	/** 
	 Gets the blend factors for a multi-factor blend.
	*/
	private float[] factors;

	/**
	 * Returns the stored array itself, so edits by the caller change this Blend.
	 */
	public float[] getFactors()
	{
		return factors;
	}

	/**
	 * Null is rejected. The array is stored by reference, and its length is not checked against
	 * positions.
	 */
	public void setFactors(float[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		factors = value;
	}

	/** 
	 Gets the blend positions for a multi-factor blend.
	*/
	private float[] positions;

	public float[] getPositions()
	{
		return positions;
	}

	/**
	 * Same rules as setFactors. The two arrays can end up with different lengths.
	 */
	public void setPositions(float[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		positions = value;
	}

	/**
	 * Holds one factor and one position, both 0.
	 */
	public Blend()
	{
		this.factors = new float[1];
		this.positions = new float[1];
	}

	/** 
	 Initializes a new instance of the Blend class and sets the number of
	 positions.
	 
	 @param count The number of factors and positions.
	*/
	public Blend(int count)
	{
		// A count of 0 is allowed and gives two empty arrays. Only negative counts are rejected.
		if (count < 0)
		{
			throw new ArgumentOutOfRangeException("count");
		}

		this.factors = new float[count];
		this.positions = new float[count];
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof Blend))
		{
			return false;
		}

		// Equality compares the contents of both arrays element by element, not their identity.
		Blend other = (Blend)obj;
		return java.util.Arrays.equals(other.factors, this.factors) && java.util.Arrays.equals(other.positions, this.positions);
	}

	@Override
	public int hashCode()
	{
		// XOR of the two content hashes, consistent with equals. Swapping factors and positions
		// gives the same hash.
		return Arrays.hashCode(this.factors) ^ Arrays.hashCode(this.positions);
	}

}
