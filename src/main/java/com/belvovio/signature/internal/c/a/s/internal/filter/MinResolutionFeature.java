package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssDimension;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

public class MinResolutionFeature extends MediaFeature {
	private float minResolution;
	
	public MinResolutionFeature(String name, CssValue value) {
		super(name, value);
		// Converted once here, so a value that is not a CssDimension fails at construction rather
		// than at match time.
		minResolution = ((CssDimension) value).getValueIn((short) 18);
	}
	
	/**
		Checks if media matches rule of feature
	 
		@param info Media information
	 
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Inclusive: a resolution equal to minResolution matches.
		return info.getResolution().getValue() >= minResolution;
	}
}
