package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 Lookup record whose data starts two bytes after its offset.
 */
public class AlignedTableRecord extends LookupRecord
{
	/**
	 Initializes new instance of <see cref="T:AlignedTableRecord"/>
	 @param offset The subtable offset.
	 @param classCount The class count.
	 */
	public AlignedTableRecord(long offset, int classCount)
	{
		super(offset, classCount);
	}

	/**
	 Reads the lookup record.
	 @param reader Data stream.
	 */
	@Override
	public void read(BigEndianReader reader)
	{
		// Positions at offset + 2, computed as unsigned 32-bit, and seeks only when not already
		// there. For example, offset 100 gives position 102. Nothing is read here.
		if (reader.getPosition() != (((offset & 0xffffffffL) + 2) & 0xffffffffL))
		{
			reader.seek(((offset & 0xffffffffL) + 2) & 0xffffffffL);
		}
	}
}
