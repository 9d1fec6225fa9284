package com.belvovio.signature.internal.metafile.records7;

/** 
 Base for the record types containing the bit fields.
*/
public abstract class BitFieldRecord extends RecordBase3
{
	/** 
	 Gets or sets the value of bits 11 to 8 of the Flags field.
	*/
	public final byte getHighNibble()
	{
		return (byte)((getFlags() & 0xf00) >> 8);
	}
	public final void setHighNibble(byte value)
	{
		// Only the low four bits of value are kept, so 0x1A stores 0xA.
		final short bitPattern = (short)((value & 0xff) & 0xf);
		final short mask = (short)~0xf00;

		// Bits 11–8 are cleared first and the new nibble is OR-ed in second. For example, flags
		// 0x1234 with value 0xA becomes 0x1034 and then 0x1A34.
		setFlags((short)(((int)getFlags() & mask)));
		setFlags((short)(((int)getFlags() | (bitPattern << 8))));
	}

	public BitFieldRecord()
	{
	}

	protected BitFieldRecord(RecordBase3 parent)
	{
		super(parent);
	}
}
