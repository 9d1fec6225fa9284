/*
 * Hash key combining two shorts and an optional BmpImage2, with equals and hashCode kept
 * consistent so it can index hash-based maps.
 */
package com.belvovio.signature.internal.c.a.b.internal.bmp;

public final class CompositeKey
{
	short first, second;
	BmpImage2 extra;

	public CompositeKey(short first, short second, BmpImage2 extra)
	{
		this.first = first;
		this.second = second;
		this.extra = extra;
	}

	@Override
	public boolean equals(Object obj)
	{
		if ((obj == null) || (!(obj instanceof CompositeKey)))
		{
			return false;
		}
		else
		{
			CompositeKey key = (CompositeKey)obj;
			
			if ((this.first != key.first) || (this.second != key.second))
			{
				return false;
			}
			else
			{
				// The same reference, including both being null, counts as equal; otherwise both
				// must be non-null and equal under BmpImage2.equals.
				if (this.extra != key.extra)
				{
					if ((this.extra == null) || (key.extra == null))
					{
						return false;
					}
					else if (!this.extra.equals(key.extra))
					{
						return false;
					}
				}

				return true;
			}
		}
	}

	@Override
	public int hashCode()
	{
		// Example: first 1, second 2 and extra null give 13 + 2046 = 2059.
		return ((first * 13) + (second * 1023)) + (extra != null ? extra.hashCode() : 0);
	}

	public short getFirst() {
		return first;
	}

	public short getSecond() {
		return second;
	}

	public BmpImage2 getExtra() {
		return extra;
	}
}
