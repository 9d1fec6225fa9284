package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * Untyped record types.
 */
public class WmfUntyped extends WmfObject
{
	/**
	 * Stored by reference and null until set. This class fixes no length for the array.
	 */
	private int[] parameters;

	/**
	 * Gets parameters for untyped records.
	 *
	 * @return The parameters.
	 */
	public int[] getParameters()
	{
		return this.parameters;
	}

	/**
	 * Sets parameters for untyped records.
	 *
	 * @param value The parameters.
	 */
	public void setParameters(int[] value)
	{
		this.parameters = value;
	}
}
