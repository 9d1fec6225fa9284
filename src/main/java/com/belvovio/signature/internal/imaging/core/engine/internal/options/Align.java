/*
 * Alignment sizes of 0, 256 and 512 as shared instances; the private constructor in a final class
 * keeps outside code from making others, and equality compares the size.
 */
package com.belvovio.signature.internal.imaging.core.engine.internal.options;

public final class Align 
{
	public static final Align ZERO = new Align(0);
  public static final Align SIZE_256 = new Align(256);
	public static final Align SIZE_512 = new Align(512);

	private int size;

	private Align(int size)
	{
		this.size = size;
	}

	public int getSize()
	{
		return size;
	}
	public int hashCode()
	{
		return size;
	}
	public boolean equals(Object obj)
	{
		if(!(obj instanceof Align))
		{
			return false;
		}
		return size == ((Align)obj).size;
	}

};
