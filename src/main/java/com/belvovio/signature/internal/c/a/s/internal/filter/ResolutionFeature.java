package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssDimension;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

public class ResolutionFeature extends MediaFeature {
	private float resolution;
	
	public ResolutionFeature(String name, CssValue value) {
		super(name, value);
		// Converted once here, so a value that is not a CssDimension fails at construction.
		resolution = ((CssDimension) value).getValueIn((short) 18);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Exact float equality; a nearby value does not match.
		return info.getResolution().getValue() == resolution;
	}
}
