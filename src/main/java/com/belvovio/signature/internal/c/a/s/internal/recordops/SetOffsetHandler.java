/*
 * Moves the underlying renderer's offset to the x and y of a SetOffsetRecord, wrapped in a Point3.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records.SetOffsetRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SetOffsetHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		SetOffsetRecord translateRecord = (SetOffsetRecord) record;
		// A new Point3 is made on each call, so the renderer never shares a point object with the
		// record.
		renderer.getRenderer().setOffset(new Point3(translateRecord.getX(), translateRecord.getY()));
	}
}
