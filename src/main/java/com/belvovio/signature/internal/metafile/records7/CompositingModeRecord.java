/*
 * Attribute record whose compositing mode lives in the low byte of the flags rather than in a
 * payload. toString shows the mode by its CompositingMode name.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.gdiplus.enums.CompositingMode;
import com.belvovio.signature.internal.common.graphics.support.ms.System.EnumFormatter;
import com.belvovio.signature.internal.common.graphics.support.ms.System.StringHelper;

public class CompositingModeRecord extends AttributeRecord
{
	/** 
	 Gets the compositing mode value from the low byte of the Flags field.
	*/
	public final byte getCompositingMode()
	{
		// Returns the raw signed byte; no range check against CompositingMode is made here.
		return getFlagsLowByte();
	}

	public CompositingModeRecord()
	{
		setType((short)0x4023);
	}

	public CompositingModeRecord(RecordBase3 parent)
	{
		super(parent);
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, CompositingMode: {1}", new Object[]{super.toString(), EnumFormatter.getName(CompositingMode.class, getCompositingMode())});
	}

	@Override
	public int sizeInBytes()
	{
		// Zero payload bytes, because the mode is carried entirely by the flags.
		return 0;
	}
}
