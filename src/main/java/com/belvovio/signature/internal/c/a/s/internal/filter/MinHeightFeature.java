package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

/**
 * Inclusive bound: a measurement equal to the compared viewport value matches.
 */
public class MinHeightFeature extends EqualToViewportFilter {
	public MinHeightFeature(String name, CssValue value) {
		super(name, value);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		return (getMeasurement().getValue() <= info.getViewport().getHeight());
	}
}
