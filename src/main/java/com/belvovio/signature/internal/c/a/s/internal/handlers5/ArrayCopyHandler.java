/*
 * Copies keyframe values into the point-count array of a PolyPolygonRecord found in the context's
 * object table. The object is looked up by the keyframe start time, and writing begins at the
 * offset given by the end time. Nothing happens when the lookup does not cast to
 * PolyPolygonRecord.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.KeyframeElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.StyleHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ArrayCopyHandler extends StyleHandler {
	@Override
	public void process(RecordHeader keyframeRecord, RenderContext2 context) {
		KeyframeElement keyframeElement = (KeyframeElement) keyframeRecord;
		PolyPolygonRecord pie = TypeHelper.castTo(
				context.getFontFamilyStyle().getObject(keyframeElement.getStartTime()), PolyPolygonRecord.class);
		if (pie != null) {
			int[] endUsePoint = pie.getPointCounts();
			// The loop runs for at most the duration, cast to int, and never past the number of
			// points, so a zero or negative duration copies nothing.
			for (int i = 0; i < (int) keyframeElement.getDuration() && i < pie.getPoints().length; i++) {
				// The end time is read as unsigned 32-bit, and the sum wraps modulo 2^32; for
				// example, an end time of -1 (4294967295) plus i=1 gives index 0.
				long index = ((keyframeElement.getEndTime() & 0xFFFFFFFFL) + i) & 0xFFFFFFFFL;
				// Indexes outside the count array, and keyframe positions beyond the keyframe
				// array, are skipped silently instead of throwing.
				if (endUsePoint != null && index < endUsePoint.length
						&& i < keyframeElement.getKeyframes().length) {
					endUsePoint[(int) index] = keyframeElement.getKeyframes()[i].getValue();
				}
			}
			// The modified array is handed back through the setter, so the record keeps the new
			// counts.
			pie.setPointCounts(endUsePoint);
		}
	}
}
