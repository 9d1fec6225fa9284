/*
 * Looks up the object whose handle is the left value of a rectangle record and tries to cast it to
 * PolyPolygonRecord. The method then returns on both outcomes.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RectRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.StyleHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TypeCheckHandler extends StyleHandler {
	@Override
	public void process(RecordHeader record, RenderContext2 context) {
		// The rectangle's left coordinate is used as an object handle, not as a position.
		RectRecord setWindowExt = (RectRecord) record;
		// The target is looked up, but no action is taken on it.
		PolyPolygonRecord target = TypeHelper.castTo(context.getFontFamilyStyle().getObject(setWindowExt.getLeft()),
				PolyPolygonRecord.class);
		if (target == null) {
			return;
		}
	}
}
