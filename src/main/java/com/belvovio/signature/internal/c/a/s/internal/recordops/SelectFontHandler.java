/*
 * Sets the underlying renderer's font from a FontRecord's style value, passed through
 * CommonConverter.convertEnum.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.CommonConverter;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records.FontRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SelectFontHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		FontRecord selectSourceFont = (FontRecord) record;
		// Only the style field is read; convertEnum turns it into the value setFont takes, so a
		// style convertEnum cannot map fails here.
		renderer.getRenderer().setFont(CommonConverter.convertEnum(selectSourceFont.getStyle()));
	}
}
