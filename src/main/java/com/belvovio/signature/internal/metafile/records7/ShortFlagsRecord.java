package com.belvovio.signature.internal.metafile.records7;

/** 
 Represents the record types containing bit fields in the Flags field.
*/
public class ShortFlagsRecord extends BitFieldRecord
{
	/** 
	 Gets the value of bits 11 to 8 of the Flags field.
	*/
	public final byte getFlagsHigh()
	{
		// The result ranges from 0 to 15; flags 0x0B00 gives 11.
		return getHighNibble();
	}

	/** 
	 Gets the value of the flags byte.
	*/
	public final byte getLowByte()
	{
		return getFlagsByte();
	}

	public ShortFlagsRecord()
	{
		setType((short)0x4033);
	}

	public ShortFlagsRecord(RecordBase3 parent)
	{
		super(parent);
	}

	@Override
	public int sizeInBytes()
	{
		// There are no payload bytes, because both values come from the Flags field.
		return 0;
	}
}
