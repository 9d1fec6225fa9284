/*
 * Sets a flag value on the underlying renderer from a FloatStyle record, pairing the record's
 * value with its enabled bit as 1 or 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.FloatStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SetBoolValueHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		FloatStyle valueRecord = (FloatStyle) record;
		// An enabled record yields 1 and a disabled one 0; setFlagValue then receives the record's
		// value first and this number second.
		int key = valueRecord.isEnabled() ? 1 : 0;
		renderer.getRenderer().setFlagValue(valueRecord.getValue(), key);
	}
}
