/*
 * Attribute record whose text rendering hint is carried in the low byte of the flags, not in a
 * payload. toString shows the hint by its TextRenderingHint name.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.gdiplus.enums.TextRenderingHint;
import com.belvovio.signature.internal.common.graphics.support.ms.System.EnumFormatter;
import com.belvovio.signature.internal.common.graphics.support.ms.System.StringHelper;

public class TextRenderingHintRecord extends AttributeRecord
{
	/** 
	 Gets the text rendering hint value from the low byte of the Flags field.
	*/
	public final byte getTextRenderingHint()
	{
		// Returns the raw signed byte with no range check.
		return getFlagsLowByte();
	}

	public TextRenderingHintRecord()
	{
		setType((short)0x401F);
	}

	public TextRenderingHintRecord(RecordBase3 parent)
	{
		super(parent);
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, TextRenderingHint: {1}", new Object[]{super.toString(), EnumFormatter.getName(TextRenderingHint.class, getTextRenderingHint())});
	}

	@Override
	public int sizeInBytes()
	{
		// No payload bytes, since the hint sits in the flags.
		return 0;
	}
}
