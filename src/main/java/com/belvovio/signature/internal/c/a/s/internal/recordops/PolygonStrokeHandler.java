/*
 * Draws a pie shape from a ShapeStyle record. The pen is fetched from the renderer's object table
 * at the masked pen index, and the record's matrix value becomes the bounding RectangleF2. The
 * offset and angle go to drawPie in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.ShapeStyle;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class PolygonStrokeHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		ShapeStyle polygonStrokeDrawRecord = (ShapeStyle) record;
		// Masking with 255 bounds the index to 0 to 255, so a signed byte of -2 selects slot 254.
		Pen2 pen = PenConverter.convertPen((RangeRecord) renderer.getObject(polygonStrokeDrawRecord.getPenIndex() & 255));
		RectangleF2 rectangleF = RectangleArrays.toRectangle(polygonStrokeDrawRecord.getMatrix());
		// The pie uses the same argument layout as drawArc in PolygonDrawHandler2: pen, bounds,
		// offset, then angle.
		renderer.getRenderer().drawPie(pen, rectangleF, polygonStrokeDrawRecord.getOffset(), polygonStrokeDrawRecord.getAngle());
	}
}
