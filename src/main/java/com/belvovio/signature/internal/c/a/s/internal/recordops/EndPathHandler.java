/*
 * Ends the current path on the underlying renderer when an EndPathRecord is replayed; no field of
 * the record is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records.EndPathRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class EndPathHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		// The cast result goes unused, but a record of any other type still throws
		// ClassCastException here, before endPath is reached.
		EndPathRecord endPathRecord = (EndPathRecord) record;
		renderer.getRenderer().endPath();
	}
}
