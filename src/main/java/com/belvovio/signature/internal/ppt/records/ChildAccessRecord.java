/*
 * Container with a fixed header type and version that returns its child of type 11015 as an
 * UnsignedIntAtom.
 */
package com.belvovio.signature.internal.ppt.records;

public class ChildAccessRecord extends FormatHolder
{
	public ChildAccessRecord()
	{
		getHeader().setType(11014);
		getHeader().setVersion((byte) 0xF);
	}

	public final UnsignedIntAtom getChildRecord()
	{
		return (UnsignedIntAtom) findChild(11015);
	}
}
