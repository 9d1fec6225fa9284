/*
 * Stores the record's object handle through the context's object table, with no type check on what
 * the handle refers to.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers5;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ObjectHandleRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.StyleHandler;

public class ReferenceStoreHandler extends StyleHandler {
	@Override
	public void process(RecordHeader createBrushIndirect, RenderContext2 context) {
		ObjectHandleRecord objectHeader = (ObjectHandleRecord) createBrushIndirect;
		// Unlike the handler that checks for image headers, this call happens for every record it
		// receives.
		context.getFontFamilyStyle().storeObject(objectHeader.getObjectHandle(), context);
	}
}
