package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

/**
	Indicates that current available width of paper or display area is equal or greater
	 to provided view size.
*/
public class MinWidthFeature extends WidthFeature {
	public MinWidthFeature(String name, CssValue value) {
		super(name, value);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Inclusive lower bound on the viewport width: equal widths match.
		return (getMeasurement().getValue() <= info.getViewport().getWidth());
	}
}
