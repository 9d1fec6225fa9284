/*
 * Restores the underlying renderer's most recently pushed state; the record's contents are not
 * read.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class RestoreStateHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		// popState runs first as the argument, so restoreState receives the state just taken off
		// by that same renderer.
		renderer.getRenderer().restoreState(renderer.getRenderer().popState());
	}
}
