/*
 * Handles a FillPathRecord by stroking a rectangle with a pen. The pen is taken from the
 * renderer's object table at the record's masked pen index, and the rectangle is built from the
 * record's bounds. Both are handed to drawRectangle on the underlying renderer.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records.FillPathRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class FillPathHandler2 implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		FillPathRecord fillShapeRecord = (FillPathRecord) record;
		// Masking with 255 keeps the index within 0 to 255; the object at that slot must be a
		// RangeRecord for the cast to succeed.
		Pen2 pen = PenConverter.convertPen((RangeRecord) renderer.getObject(fillShapeRecord.getPenIndex() & 255));
		// The record's bounds become a single RectangleF2, which is the only shape drawn.
		RectangleF2 rect = RectangleArrays.toRectangle(fillShapeRecord.getBounds());
		renderer.getRenderer().drawRectangle(pen, rect);
	}
}
