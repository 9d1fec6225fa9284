/*
 * Record type 58 reads one integer from its payload and, when processed, sets it as the renderer's
 * miter limit.
 */
package com.belvovio.signature.internal.records4;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class FloatValueRecord58 extends RecordBase
{
		int value;

        @Override
		public void readFrom(byte[] buffer, int index, int length) throws ChainedException, IOException
        {
			// Only the one integer at index is read, and the length argument is not consulted.
			value = ByteReader.readInt(buffer, index);
        }

        @Override
		public int getType()
        {
            return 58;    
        }

        @Override
    	protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
        {
            // The integer is widened to float, so a stored 10 becomes 10.0f, and this record can't
            // encode a fractional limit.
            renderer.setMiterLimit((float)value);
        }
    }
