/*
 * Replays one poly-points record by drawing a set of rectangles with a pen. The pen is looked up
 * in the renderer's object table at the record's pen index and converted with PenConverter. The
 * record's rectangle data becomes a RectangleF2 array, and both go to drawPolyPoints on the
 * underlying renderer.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records.DrawPolyPointsRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class DrawPolyPointsHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		DrawPolyPointsRecord drawPolyPointsRecord = (DrawPolyPointsRecord) record;
		// Masking with 255 keeps only the low eight bits, so the lookup index is always in 0 to
		// 255; a pen index read as -1 becomes 255. The stored object must be a RangeRecord, or the
		// cast throws ClassCastException.
		Pen2 pen = PenConverter.convertPen((RangeRecord) renderer.getObject(drawPolyPointsRecord.getPenIndex() & 255));
		RectangleF2[] points = RectangleArrays.toRectangles(drawPolyPointsRecord.getRectangles());
		renderer.getRenderer().drawPolyPoints(pen, points);
	}
}
