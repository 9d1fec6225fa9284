package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

/**
	Indicates that number of color bits of the device is equal or lower
	 to specified integer value.
*/
public class MaxColorFeature extends IntegerFeature {
	public MaxColorFeature(String name, CssValue value) {
		super(name, value);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Inclusive upper bound: a device whose color bits equal the target matches, and 0 bits
		// always matches.
		return (info.getColorInfo().getColorBits() <= getTargetValue());
	}
}
