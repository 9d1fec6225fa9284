package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

/**
	Indicates that current available width of paper or display area is equal
	 to provided view size.
*/
public class WidthFeature extends MeasurementFeatureBase {
	public WidthFeature(String name, CssValue value) {
		super(name, value);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Exact equality with the viewport width. No unit conversion happens here, so both values
		// must share a unit.
		return (getMeasurement().getValue() == info.getViewport().getWidth());
	}
}
