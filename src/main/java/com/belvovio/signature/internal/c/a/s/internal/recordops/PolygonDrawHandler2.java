/*
 * Draws an arc from a RotationStyle record. The pen comes from the renderer's object table at the
 * masked pen index, and the record's matrix value is converted to the bounding RectangleF2. The
 * record's offset and angle are passed as drawArc's last two arguments.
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
import com.belvovio.signature.internal.c.a.s.internal.records7.RotationStyle;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class PolygonDrawHandler2 implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		RotationStyle polygonDrawRecord = (RotationStyle) record;
		// The & 255 mask keeps the lookup index in 0 to 255; the stored object must be a
		// RangeRecord.
		Pen2 pen = PenConverter.convertPen((RangeRecord) renderer.getObject(polygonDrawRecord.getPenIndex() & 255));
		RectangleF2 rect = RectangleArrays.toRectangle(polygonDrawRecord.getMatrix());
		// The offset goes before the angle; swapping them would change which part of the ellipse
		// in rect is drawn.
		renderer.getRenderer().drawArc(pen, rect, polygonDrawRecord.getOffset(), polygonDrawRecord.getAngle());
	}
}
