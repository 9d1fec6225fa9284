package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

/**
	Indicates that number of bits per color component of the color that is used by device
	 is equal to specified integer value, or greater than zero when the value is 0
*/
public class ColorFeature extends IntegerFeature {
	public ColorFeature(String name, CssValue value) {
		super(name, value);
	}
	
	public ColorFeature(String name) {
		super(name, CssValues.DEFAULT);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Target 0 matches any positive color depth, for example 8 bits. Any other target must be
		// equal exactly.
		if (getTargetValue() == 0) {
			return info.getColorInfo().getColorBits() > getTargetValue();
		}
		
		return info.getColorInfo().getColorBits() == getTargetValue();
	}
}
