/*
 * Maps a ByteRangeFlags record to an alignment value on the underlying renderer, folding two cases
 * onto 4 and passing every other masked value through unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.ByteRangeFlags;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SetAlignmentHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		// isEnabled is checked before the masked bits, so an enabled record gets 4 whatever its
		// bits hold.
		ByteRangeFlags lineRecord = (ByteRangeFlags) record;
		// An enabled flag and the value 5 both map to alignment 4
		if (lineRecord.isEnabled()) {
			renderer.getRenderer().setAlignment(4);
		} else if (lineRecord.getMaskedBits() == 5) {
			renderer.getRenderer().setAlignment(4);
		} else {
			// Any other value passes through unchanged; for example, masked bits of 2 give
			// alignment 2.
			renderer.getRenderer().setAlignment(lineRecord.getMaskedBits());
		}
	}
}
