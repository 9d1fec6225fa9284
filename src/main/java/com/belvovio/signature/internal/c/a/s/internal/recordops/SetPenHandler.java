/*
 * Sets the underlying renderer's clip from a ByteCodeAccessor record. The clip is the object at
 * the record's masked path index, converted with PathConverter. The record's byte code, made
 * unsigned, is passed as the clip mode.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.PathConverter;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.ByteCodeAccessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.ChildArray;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SetPenHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		ByteCodeAccessor pathRecord = (ByteCodeAccessor) record;
		// The path index is masked to 0 to 255, and the stored object must be a ChildArray for the
		// cast to succeed.
		ClipBounds clip = PathConverter.convertPath((ChildArray) renderer.getObject(pathRecord.getPathIndex() & 255));
		// The mask turns a signed byte code into 0 to 255; for example, -3 becomes 253 before
		// reaching setClip.
		int mode = pathRecord.getByteCode() & 255;
		renderer.getRenderer().setClip(clip, mode);
	}
}
