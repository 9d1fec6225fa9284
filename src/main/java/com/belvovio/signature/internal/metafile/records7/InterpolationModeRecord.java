/*
 * Attribute record whose interpolation mode is carried in the low byte of the flags, not in a
 * payload. toString shows the mode by its InterpolationMode name.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.gdiplus.enums.InterpolationMode;
import com.belvovio.signature.internal.common.graphics.support.ms.System.EnumFormatter;
import com.belvovio.signature.internal.common.graphics.support.ms.System.StringHelper;

public class InterpolationModeRecord extends AttributeRecord
{
	/** 
	 Gets the interpolation mode value from the low byte of the Flags field.
	*/
	public final byte getInterpolationMode()
	{
		// Returns the raw signed byte with no range check.
		return getFlagsLowByte();
	}

	public InterpolationModeRecord()
	{
		setType((short)0x4021);
	}

	public InterpolationModeRecord(RecordBase3 parent)
	{
		super(parent);
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, InterpolationMode: {1}", new Object[]{super.toString(), EnumFormatter.getName(InterpolationMode.class, getInterpolationMode())});
	}

	@Override
	public int sizeInBytes()
	{
		// No payload bytes, since the mode sits in the flags.
		return 0;
	}
}
