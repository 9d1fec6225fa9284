/*
 * Replaces the point-count array of a PolyPolygonRecord, found by the record's first value, with a
 * new array. Its length comes from the low 16 bits of the second value, and it is filled from the
 * record's own points.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LongPairRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.StyleHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ArrayResizeHandler extends StyleHandler {
	@Override
	public void process(RecordHeader header, RenderContext2 context) {
		LongPairRecord filletRoundRect = (LongPairRecord) header;
		PolyPolygonRecord filletRectTarget = TypeHelper.castTo(
				context.getFontFamilyStyle().getObject(filletRoundRect.getFirst()), PolyPolygonRecord.class);
		if (filletRectTarget != null) {
			// Only the low 16 bits count, so the size ranges from 0 to 65535; for example, a
			// second value of 0x10003 gives a count of 3.
			int count = (int) (filletRoundRect.getSecond() & 0xFFFFL);
			int[] points = new int[count];
			for (int i = 0; i < count; i++) {
				// Slots beyond the number of existing points keep Java's default of 0, so growing
				// the array pads it with zeros.
				if (i < filletRectTarget.getPoints().length) {
					points[i] = filletRectTarget.getPoints()[i].getValue();
				}
			}
			filletRectTarget.setPointCounts(points);
			// The reserved field receives the same masked count as the new array length.
			filletRectTarget.setReserved((int) (filletRoundRect.getSecond() & 0xFFFFL));
		}
	}
}
