package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

public class GridFeature extends IntegerFeature {
	
	public GridFeature(String name, CssValue value) {
		super(name, value);
	}
	
	public GridFeature(String name) {
		// Without a value, CssValues.DEFAULT is converted by IntegerFeature like any other value.
		super(name, CssValues.DEFAULT);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Only targets 1 and 0 can match. Any other target never matches.
		return (getTargetValue() == 1 && info.isGrid()) 
				|| (getTargetValue() == 0 && !info.isGrid());
	}
}
