/*
 * Handles a delete-object record by sending its object handle to one of two stores on the
 * context's object table. Which store is chosen depends on whether the handle is a defined
 * TypeDescriptor value.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers5;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.enums.TypeDescriptor;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DeleteObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.StyleHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DefinedSymbolHandler extends StyleHandler {
	@Override
	public void process(RecordHeader deleteObjectRecord, RenderContext2 context) {
		DeleteObjectRecord delete = (DeleteObjectRecord) deleteObjectRecord;
		// A handle of zero, read as unsigned, is ignored, and neither store is called.
		if ((delete.getIhObject() & 0xFFFFFFFFL) == 0L) {
			return;
		}

		// Defined values are passed as an unsigned long, while other values are passed unchanged
		// as read from the record.
		if (Enum.isDefined(TypeHelper.typeOf(TypeDescriptor.class), delete.getIhObject())) {
			context.getFontFamilyStyle().storeDefined(delete.getIhObject() & 0xFFFFFFFFL, context);
		} else {
			context.getFontFamilyStyle().storeOther(delete.getIhObject(), context);
		}
	}
}
