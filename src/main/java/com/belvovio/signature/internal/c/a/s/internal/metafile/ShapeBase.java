/*
 * An abstract shape record that only passes its header to RecordHeader.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

/**
 Shape base class.
 */
public abstract class ShapeBase extends RecordHeader
{
	public ShapeBase(RecordHeader baseInstance)
	{
		super(baseInstance);
	}
}
