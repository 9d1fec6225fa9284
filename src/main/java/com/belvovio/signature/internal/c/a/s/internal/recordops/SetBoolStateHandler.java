/*
 * Sets one boolean state flag on the underlying renderer, with the key converted through
 * CommonConverter.convertEnum and the enabled bit given as 1 or 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.CommonConverter;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records.SetBoolStateRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SetBoolStateHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		SetBoolStateRecord setBoolState = (SetBoolStateRecord) record;
		// true becomes 1 and false becomes 0, the integer form setStateFlag takes.
		int key = setBoolState.isEnabled() ? 1 : 0;
		// The raw key is converted before use, so the renderer sees convertEnum's result rather
		// than the record's own value.
		renderer.getRenderer().setStateFlag(CommonConverter.convertEnum(setBoolState.getKey()), key);
	}
}
