package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.common.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;

import java.util.Arrays;

/**
 * Represents an array of GradientStop.
 */
@Attribute2
public final class GradientStops
{
	/**
	 * Colors as Color[].
	 */
	private Color2[] colors;
	/**
	 * Positions as float[].
	 */
	private float[] positions;

	/**
	 * Initializes a new instance of the GradientStops class with a single default stop.
	 */
	public GradientStops()
	{
		this.colors = new Color2[] {new Color2()};
		this.positions = new float[1];
	}

	/**
	 * Initializes a new instance of the GradientStops class with the specified number of gradient stops.
	 * 
	 * @param count The number of gradient stops.
	 */
	public GradientStops(int count)
	{
		if (count < 0)
		{
			throw new ArgumentOutOfRangeException("count");
		}

        colors = (Color2[])ArrayUtils.unwrap(ArrayUtils.createInstance(TypeHelper.typeOf(Color2.class), count));
		positions = new float[count];
	}

	/**
	 * Gets colors as Color[].
	 * 
	 * @return The color array.
	 */
	public Color2[] getColors()
	{
		return this.colors;
	}

	/**
	 * Sets colors as Color[].
	 * 
	 * @param value The color array.
	 */
	public void setColors(Color2[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		this.colors = value;
    }

	/**
	 * Gets positions as float[].
	 * 
	 * @return The position array.
	 */
	public float[] getPositions()
	{
		return this.positions;
	}

	/**
	 * Sets position as float[].
	 * 
	 * @param value The position array.
	 */
	public void setPositions(float[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
        }

		this.positions = value;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof GradientStops))
		{
			return false;
		}

		GradientStops gradientStops = (GradientStops)obj;
        return Arrays.equals(gradientStops.colors, colors) && Arrays.equals(gradientStops.positions, positions);
    }

	@Override
	public int hashCode()
	{
        return Arrays.hashCode(colors) ^ Arrays.hashCode(positions);
	}
}
