/*
 * Holds one LZW string table row as first byte, last byte, back offset to its prefix, and length,
 * with value equality over all four fields and in-place copying.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

/**
 * LZW string index table entry.
 */
public class StringTableEntry extends CloneBase
{
	/** first byte of the string */
	public byte firstByte;

	/** last byte of the string */
	public byte lastByte;

	/** offset in main stack table where word could be extracted in reverse order */
	public int offset;

	/** length on the string */
	public int length;

	/**
	 * The decoder reads entries through copies or through copyTo into a scratch entry, so table
	 * rows stay unchanged while a chain is walked.
	 */
	public StringTableEntry copy()
	{
		StringTableEntry result = new StringTableEntry();
		copyTo(result);
		return result;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object result)
	{
		this.copyTo((StringTableEntry) result);
	}

	private boolean matches(StringTableEntry item)
	{
		return item.firstByte == this.firstByte && item.lastByte == this.lastByte && item.offset == this.offset
				&& item.length == this.length;
	}

	@Override
	public boolean equals(Object obj)
	{
		// With assertions enabled a null argument fails here; otherwise the check below returns
		// false.
		assert (obj != null);
		if (ObjectTypes.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectTypes.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof StringTableEntry))
		{
			return false;
		} else
		{
			return matches((StringTableEntry) obj);
		}
	}

	public static boolean areEqual(StringTableEntry obj1, StringTableEntry obj2)
	{
		return obj1.equals(obj2);
	}

	@Override
	public int hashCode()
	{
		// Uses the same four fields as equals, so equal entries hash alike.
		return 31 * (31 * (31 * firstByte + lastByte) + offset) + length;
	}

	public void copyTo(StringTableEntry entry)
	{
		entry.firstByte = this.firstByte;
		entry.lastByte = this.lastByte;
		entry.offset = this.offset;
		entry.length = this.length;
	}
}
