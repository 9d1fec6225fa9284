package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

public class ColorIndexFeature extends IntegerFeature {
	
	public ColorIndexFeature(String name, CssValue value) {
		super(name, value);
	}
	
	public ColorIndexFeature(String name) {
		super(name, CssValues.DEFAULT);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Target 0 matches any positive color index. Any other target must be equal exactly.
		if (getTargetValue() == 0) {
			return info.getColorInfo().getColorIndex() > getTargetValue();
		}
		
		return info.getColorInfo().getColorIndex() == getTargetValue();
	}
}
