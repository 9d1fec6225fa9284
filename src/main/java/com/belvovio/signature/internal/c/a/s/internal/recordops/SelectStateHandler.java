/*
 * Passes a SelectStateRecord's state value to saveState on the EmfRenderer.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records.SelectStateRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SelectStateHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		// This call is made on the EmfRenderer itself, whereas RestoreStateHandler works through
		// getRenderer().
		renderer.saveState(((SelectStateRecord) record).getState());
	}
}
