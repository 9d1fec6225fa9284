/*
 * Sets the underlying renderer's mode from a ModeRecord, with the mode reduced to an unsigned
 * byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records.ModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SetModeHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		ModeRecord modeRecord = (ModeRecord) record;
		// Masking keeps the mode in 0 to 255; a mode read as -1 is passed as 255.
		renderer.getRenderer().setMode(modeRecord.getMode() & 255);
	}
}
