package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

/**
	Indicates that number of bits per "pixel" in the monochrome frame buffer is equal
	 to specified integer value, or greater than zero when the value is 0
*/
public class MonochromeFeature extends IntegerFeature {
	public MonochromeFeature(String name, CssValue value) {
		super(name, value);
	}
	
	public MonochromeFeature(String name) {
		super(name, CssValues.DEFAULT);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Target 0 matches any positive monochrome depth, for example 8 bits. Any other target
		// must be equal exactly.
		if (getTargetValue() == 0) {
			return info.getColorInfo().getMonochromeBits() > getTargetValue();
		}
		
		return info.getColorInfo().getMonochromeBits() == getTargetValue();
	}
}
