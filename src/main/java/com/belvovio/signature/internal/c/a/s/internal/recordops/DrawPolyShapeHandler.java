/*
 * Draws a polygon from a DrawPolyShapeRecord. The pen comes from the renderer's object table at
 * the record's masked pen index. The points are built from the record's point data together with
 * its offset and count, and both go to drawPolygon on the underlying renderer.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.PointArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records.DrawPolyShapeRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class DrawPolyShapeHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		DrawPolyShapeRecord drawPolyShapeRecord = (DrawPolyShapeRecord) record;
		// The & 255 mask limits the table index to 0 to 255, so a stored byte of 0xFF selects slot
		// 255 and not -1.
		Pen2 pen = PenConverter.convertPen((RangeRecord) renderer.getObject(drawPolyShapeRecord.getPenIndex() & 255));
		// The offset and count are passed with the raw point data, and PointArrays.toPoints builds
		// the PointF2 array from them; the polygon gets exactly the array it returns.
		PointF2[] points = PointArrays.toPoints(drawPolyShapeRecord.getPoints(), drawPolyShapeRecord.getOffset(), drawPolyShapeRecord.getCount());
		renderer.getRenderer().drawPolygon(pen, points);
	}
}
