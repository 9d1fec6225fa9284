/*
 * Filter stage that applies the inherited accept and adjust logic only while the shared context is
 * suppressed or hidden; otherwise items stay unadjusted and acceptsItem rejects them.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.util.ArrayList;

final class ContentFilter extends FilterStage {

	ContentFilter(ShapeItem2 source, ItemContext context) {
		super(source, context);
	}

	@Override
	protected final ShapeItem2 adjustItem(ShapeItem2 item) throws Exception {
		if ((getContext().isSuppressed()) || (getContext().isHidden()))
			return super.adjustItem(item);
		else
			return item;
	}

	@Override
	protected final void addAdjusted(ArrayList<ShapeItem2> set, ShapeItem2 item) throws Exception {
		// Conversion happens before the item is added, and only when needsConversion says so.
		if (needsConversion())
			item = ItemConverter.convert(item);

		ArrayUtils.add(set, item);
	}

	@Override
	protected final boolean acceptsItem(ShapeItem2 item) {
		if (((getContext().isSuppressed()) || (getContext().isHidden())) && super.acceptsItem(item)) {
			return true;
		} else {
			return false;
		}
	}
}
