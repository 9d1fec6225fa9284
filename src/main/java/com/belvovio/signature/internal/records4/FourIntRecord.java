/*
 * Base for records whose payload is four consecutive integers, read in the order left, top, right,
 * bottom.
 */
package com.belvovio.signature.internal.records4;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;

abstract class FourIntRecord extends RecordBase
{
	int left;
	int top;
	int right;
	int bottom;

    @Override
	public void readFrom(byte[] buffer, int index, int length) throws ChainedException, IOException
        {
			// The offset advances by 4 after each read, so from index 8 the fields come from
			// offsets 8, 12, 16 and 20.
			left = ByteReader.readInt(buffer, index); index += 4;
			top = ByteReader.readInt(buffer, index); index += 4;
			right = ByteReader.readInt(buffer, index); index += 4;
			bottom = ByteReader.readInt(buffer, index); index += 4;
        }
}
