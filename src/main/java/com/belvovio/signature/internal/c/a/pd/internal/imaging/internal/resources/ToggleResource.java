/*
 * Writes one boolean as a one-byte record with type code 1040.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;

public final class ToggleResource extends BaseRecord {

	private boolean enabled;

	public ToggleResource()
	{
		this.setFlags((short)1040);
	}

	@Override
	public int getDataSize()
	{
		return 1;
	}

	@Override
	public int getBodyLength()
	{
		return 5;
	}

	public boolean getEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	protected void writeBody(DataWriter writer)
	{
		// True becomes byte 1 and false byte 0, matching the data size of 1 reported above.
		writer.writeByte(this.enabled ? (byte)1 : (byte)0);
	}
}
