package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SETRELABS record is not implemented and MUST be ignored. 
 * This field MUST NOT affect unmarshaling.
 */
public class WmfSetRelabs extends WmfObject
{
	/**
	 * Stored by reference and null until set. It is kept only so the ignored parameters stay with
	 * the record.
	 */
	private short[] parameters;

	/**
	 * Gets parameters.
	 * This field MUST be ignored and MUST NOT affect unmarshaling.
	 *
	 * @return The parameters.
	 */
	public short[] getParameters()
	{
		return this.parameters;
	}

	/**
	 * Sets parameters.
	 * This field MUST be ignored and MUST NOT affect unmarshaling.
	 *
	 * @param value The parameters.
	 */
	public void setParameters(short[] value)
	{
		this.parameters = value;
	}
}
