/*
 * Sets the context's clip path to a handle, but only when that handle names a PolyPolygonRecord in
 * the context's object table. For any other kind of object, the context is left unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SingleLongRecord;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.internal.visitors.StyleHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ObjectRefHandler extends StyleHandler {
	@Override
	public void process(RecordHeader record, RenderContext2 context) {
		SingleLongRecord selectObjectRecord = (SingleLongRecord) record;
		// The record's single value serves both as the lookup key and as the clip-path value
		// stored on the context.
		CopyableRecord selectObjectTarget = context.getFontFamilyStyle().getObject(selectObjectRecord.getValue());
		if (TypeHelper.isInstance(selectObjectTarget, PolyPolygonRecord.class)) {
			context.setClipPath(selectObjectRecord.getValue());
		}
	}
}
