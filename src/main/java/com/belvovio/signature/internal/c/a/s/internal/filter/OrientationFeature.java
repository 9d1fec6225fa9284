/*
 * Matches when the media context's orientation index equals an index looked up from the feature's
 * keyword; the lookup runs once in the constructor, so matches is a single int comparison.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.Orientation;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;

public class OrientationFeature extends MediaFeature {
	private int orientation;
	
	public OrientationFeature(String name, CssValue value) {
		super(name, value);
		try {
			// Looks up the keyword in the Orientation type registry; any RuntimeException here,
			// including one from a null value, leaves the index at 1.
			orientation = TypeHandlerRegistry.findIndex(TypeHelper.getTypeInfo(Orientation.class), value.getKeyword());
		} catch (RuntimeException ex) {
			orientation = 1;
		}
		
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		return (orientation == info.getOrientation());
	}
}
