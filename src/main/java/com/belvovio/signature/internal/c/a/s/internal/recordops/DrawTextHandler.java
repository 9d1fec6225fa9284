/*
 * Turns a PairStyle record into a createPath call on the EmfRenderer itself rather than on its
 * inner renderer. The record's start and end values are each converted to a RectangleF2, and its
 * count and index are passed with them.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.PairStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class DrawTextHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		PairStyle textRecord = (PairStyle) record;
		RectangleF2 areaRect = RectangleArrays.toRectangle(textRecord.getStart());
		RectangleF2 bounds = RectangleArrays.toRectangle(textRecord.getEnd());
		// The index field is passed whole as the flags argument, with no 255 mask, unlike the
		// object-table indexes in the other handlers.
		int textFlags = textRecord.getIndex();
		// The argument order is count, area rectangle, bounds rectangle, then flags.
		renderer.createPath(textRecord.getCount(), areaRect, bounds, textFlags);
	}
}
