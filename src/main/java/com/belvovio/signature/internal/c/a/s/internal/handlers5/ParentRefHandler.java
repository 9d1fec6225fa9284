/*
 * Sets the context's parent to a handle when that handle names a MagicHeader or an ImageHeader
 * object in the object table. For other objects, the parent stays as it was.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers5;

import com.belvovio.signature.internal.bitmap3.ImageHeader;
import com.belvovio.signature.internal.bitmap3.MagicHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ValueRecord;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.internal.visitors.StyleHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ParentRefHandler extends StyleHandler {
	@Override
	public void process(RecordHeader record, RenderContext2 context) {
		ValueRecord elliptic = (ValueRecord) record;
		CopyableRecord ellipticTarget = context.getFontFamilyStyle().getObject(elliptic.getValue());
		// Both accepted types lead to the same call with the same value; the check only filters
		// which handles may become the parent.
		if (TypeHelper.isInstance(ellipticTarget, MagicHeader.class)
				|| TypeHelper.isInstance(ellipticTarget, ImageHeader.class)) {
			context.setParent(elliptic.getValue());
		}
	}
}
