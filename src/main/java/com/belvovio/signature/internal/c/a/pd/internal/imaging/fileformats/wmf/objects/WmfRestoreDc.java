package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The RestoreDC record specifies a logical DC to update based on a specified state that is saved on the DC stack.
 */
public class WmfRestoreDc extends WmfObject
{
	/**
	 * This field is signed, so negative indexes are kept as read. Nothing here enforces the
	 * documented non-zero rule; that is left to callers.
	 */
	private short nSavedDc;

	/**
	 * Gets DC.
	 * A 16-bit signed, non-zero index to the state stored on the DC stack, 
	 * which can be restored to the current logical DC.
	 *
	 * @return The Device Context.
	 */
	public short getNSavedDc()
	{
		return this.nSavedDc;
	}

	/**
	 * Sets DC.
	 * A 16-bit signed, non-zero index to the state stored on the DC stack, 
	 * which can be restored to the current logical DC.
	 *
	 * @param value The Device Context.
	 */
	public void setNSavedDc(short value)
	{
		this.nSavedDc = value;
	}
}
