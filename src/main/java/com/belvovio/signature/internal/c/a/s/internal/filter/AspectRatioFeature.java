/*
 * Compares the viewport's width-to-height quotient with a ratio taken from the feature value; the
 * constructor reads both ratio terms once and matches reuses them on every call.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;
import com.belvovio.signature.internal.util2.TypeHelper;

public class AspectRatioFeature extends MediaFeature {
	private float numerator;
	private float denominator;
	
	public AspectRatioFeature(String name, CssValue value) {
		super(name, value);
		CssValueList value_ = TypeHelper.tryCast(value, CssValueList.class);
		if (value_ != null) {
			// List items 0 and 2 are the terms and item 1 is skipped; for a non-list value both
			// terms stay 0, and 0/0 gives NaN, so matches then always returns false.
			numerator = ((StringNode) value_.getItem(0)).getValueIn((short) 1);
			denominator = ((StringNode) value_.getItem(2)).getValueIn((short) 1);
		}
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// The width is cast to float before dividing, so 1920/1080 is not truncated, and it rounds
		// to the same float as 16/9.
		return numerator / denominator == (float)info.getViewport().getWidth() / info.getViewport().getHeight();
	}
}
