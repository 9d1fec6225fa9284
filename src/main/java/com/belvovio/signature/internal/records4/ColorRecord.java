/*
 * Base for records whose payload is a single color. readFrom decodes the color at the record's
 * offset, and subclasses hand the stored color to the renderer.
 */
package com.belvovio.signature.internal.records4;

import java.awt.Color;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;

abstract class ColorRecord extends RecordBase
{
	/**
	 * Null until readFrom has run.
	 */
	Color color;

	@Override
	public void readFrom(byte[] buffer, int index, int length) throws ChainedException, IOException
	{
		color = ByteReader.readColor(buffer, index);
	}
}
