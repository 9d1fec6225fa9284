/*
 * Base for records carrying a width and height. They are decoded into a Dimension that subclasses
 * read through the protected size field.
 */
package com.belvovio.signature.internal.records4;

import java.awt.Dimension;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;

public abstract class SizeRecord extends RecordBase
{

	/**
	 * Null until readFrom has run, and replaced, not updated, on each read.
	 */
	protected Dimension size;

	@Override
	public void readFrom(byte[] buffer, int index, int length) throws ChainedException, IOException
	{
		this.size = ByteReader.readDimension(buffer, index);
	}
}
