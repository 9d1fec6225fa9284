/*
 * Stores an object handle through the context's object table. This happens only when the handle
 * currently names a MagicHeader or an ImageHeader. Other object types, including no match, leave
 * the table untouched.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers5;

import com.belvovio.signature.internal.bitmap3.ImageHeader;
import com.belvovio.signature.internal.bitmap3.MagicHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LongValueRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.StyleHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ReferenceRegisterHandler extends StyleHandler {
	@Override
	public void process(RecordHeader fillInRoundRect, RenderContext2 context) {
		LongValueRecord fillInRect = (LongValueRecord) fillInRoundRect;
		// MagicHeader is tried first, and ImageHeader only when that cast fails. Both branches
		// make the identical storeObject call, so the order affects which lookups run but not the
		// result.
		MagicHeader fillInMagicTarget = (MagicHeader) TypeHelper.castTo(context.getFontFamilyStyle().getObject(fillInRect.getValue()), MagicHeader.class);
		if (fillInMagicTarget != null) {
			context.getFontFamilyStyle().storeObject(fillInRect.getValue(), context);
		} else {
			// This branch repeats the getObject lookup with the same handle instead of reusing the
			// first result.
			ImageHeader fillInImageTarget = (ImageHeader) TypeHelper.castTo(context.getFontFamilyStyle().getObject(fillInRect.getValue()), ImageHeader.class);
			if (fillInImageTarget != null) {
				context.getFontFamilyStyle().storeObject(fillInRect.getValue(), context);
			}
		}
	}
}
