/*
 * Converts an ObjectStyle record's font value with CommonConverter.convertEnum and looks up that
 * index in the renderer's object table.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.CommonConverter;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.ObjectStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SelectObjectHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		// Unlike the pen and path lookups elsewhere, the converted value is used as the index
		// directly, with no 255 mask.
		renderer.getObject(CommonConverter.convertEnum(((ObjectStyle) record).getFont()));
	}
}
