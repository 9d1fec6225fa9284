/*
 * Holds one tag directory entry: the tag's signature, its byte offset from the start of the
 * profile, and its size. IccProfile.readHeader fills the fields from three 32-bit reads per entry,
 * and IccProfile.readTag later seeks to the offset to parse the tag.
 */
package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.core.ported.imaging.internal.hashing.Struct;

/**
 * Tag Entry.
 *
 */
public class TagEntry extends Struct 
{
	/**
	 * The signature is kept as an int cast from an unsigned read, while offset and size stay as
	 * longs; readTag masks the offset to 32 unsigned bits before seeking.
	 */
	int signature;
	long offset;
	long size;
	
	public int getSignature()
	{
		return signature;
	}

	public void setSignature(int value)
	{
		this.signature = value;
	}

	public long getOffset()
	{
		return offset;
	}

	public void setOffset(long value)
	{
		this.offset = value;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize(long value)
	{
		this.size = value;
	}

	public TagEntry()
	{
	}

        @Override
	public String toString()
	{
		TextBuilder2 sb = new TextBuilder2();
		// Prints the signature as a name looked up through TagSignature.getName instead of as a
		// number.
		sb.appendFormat("[TagSignature={0};", TagSignature.getName(TagSignature.class, this.signature));
		sb.appendFormat(" Offset={0};", this.offset);
		sb.appendFormat(" Size={0}]", this.size);
		return sb.toString();
	}

	public void copyTo(TagEntry value)
	{
		value.signature = this.signature;
		value.offset = this.offset;
		value.size = this.size;
	}

	public TagEntry copy()
	{
		TagEntry dest = new TagEntry();
		copyTo(dest);
		return dest;
	}

	private boolean valuesEqual(TagEntry src)
	{
		return src.signature == this.signature && src.offset == this.offset && src.size == this.size;
	}

        @Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (!(obj instanceof TagEntry))
		{
			return false;
		}

		return valuesEqual((TagEntry)obj);
	}

        @Override
	public int hashCode()
	{
		// For example, an offset of 144 and a size of 20 give 144 XOR 20 = 132, which is then ORed
		// with the signature; equal entries always give equal codes.
		return (int)(this.offset ^ this.size) | (int)(this.signature);
	}

	public static boolean areEqual(TagEntry a, TagEntry b)
	{
		// a must not be null, because equals is called on it.
		return a.equals(b);
	}

        @Override
        public Object Clone()
        {
                return copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
                copyTo((TagEntry) obj);
        }

}
