/*
 * Passes the low byte of a LowByteAccessor record, as an unsigned value, to setByteValue on the
 * underlying renderer.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.LowByteAccessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SetByteValueHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		// The & 255 makes the byte unsigned, so a stored -128 reaches the renderer as 128, and
		// every key is in 0 to 255.
		int key = ((LowByteAccessor) record).getLowByte() & 255;
		renderer.getRenderer().setByteValue(key);
	}
}
