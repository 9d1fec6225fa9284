package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * A FontFace that carries only an offset and a length and adds no state of its own.
 */
public class OffsetRecord extends FontFace
{
	/**
	 Initializes a new instance of the <see cref="OffsetRecord"/> class.
	
	 @param offset The offset.
	 @param length The length.
	*/
	public OffsetRecord(long offset, int length)
	{
		super(offset, length);
	}
}
