/*
 * Holds an array of filter values together with a FilterMode and an X and Y scale, which default
 * to Anisotropic and 50 on each axis. The constructors keep those defaults for a null mode or for
 * a scale at or below -1. Equality and hashing cover all four fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import java.util.Arrays;

/**
 * Filter values with mode and scale settings.
 */
public class FilterSettings
{
	private float[] values;
	private FilterMode mode = FilterMode.Anisotropic;
	private float scaleX = 50f;
	private float scaleY = 50f;

	public FilterSettings(float[] values)
	{
		this.values = values;
	}

	/** 
	 * @param mode ignored when null
	 */
	public FilterSettings(float[] values, FilterMode mode)
	{
		this.values = values;
		if(mode != null)
			this.mode = mode;
	}

	/**
	 * A scale replaces the default only when it is above -1. Passing -1 keeps 50, while 0 or -0.5
	 * is stored as given.
	 */
	public FilterSettings(float[] values, FilterMode mode, float scaleX, float scaleY)
	{
		this.values = values;
		if(mode != null)
			this.mode = mode;
		if(scaleX > -1f)
			this.scaleX = scaleX;
		if(scaleY > -1f)
			this.scaleY = scaleY;
	}

	public float[] getValues()
	{
		return values;
	}

	public void setValues(float[] values)
	{
		this.values = values;
	}

	public FilterMode getMode()
	{
		return mode;
	}

	public void setMode(FilterMode mode)
	{
		this.mode = mode;
	}

	public float getScaleX()
	{
		return scaleX;
	}

	public void setScaleX(float scaleX)
	{
		this.scaleX = scaleX;
	}

	public float getScaleY()
	{
		return scaleY;
	}

	public void setScaleY(float scaleY)
	{
		this.scaleY = scaleY;
	}

	@Override
	public Object clone()
	{
		// The new instance gets the same values array reference as this one, not a copy of it.
		return new FilterSettings(this.values, this.mode, this.scaleX, this.scaleY);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(scaleY);
		result = prime * result + Arrays.hashCode(values);
		result = prime * result + Float.floatToIntBits(scaleX);
		result = prime * result + ((mode == null) ? 0 : mode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FilterSettings other = (FilterSettings) obj;
		// Floats are compared by bit pattern, so NaN matches NaN but 0.0 and -0.0 differ. This
		// matches the use of floatToIntBits in hashCode.
		if (Float.floatToIntBits(scaleY) != Float.floatToIntBits(other.scaleY))
			return false;
		// Arrays.equals compares contents, so two separate arrays with equal elements count as
		// equal.
		if (!Arrays.equals(values, other.values))
			return false;
		if (Float.floatToIntBits(scaleX) != Float.floatToIntBits(other.scaleX))
			return false;
		if (mode != other.mode)
			return false;
		return true;
	}
}
