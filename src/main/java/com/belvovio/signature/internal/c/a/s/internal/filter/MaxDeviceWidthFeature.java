package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

/**
	Indicates that current size of paper or display area is equal or lower
	 to provided view size.
*/
public class MaxDeviceWidthFeature extends DeviceWidthFeature {
	public MaxDeviceWidthFeature(String name, CssValue value) {
		super(name, value);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Inclusive bound on the device viewport width: a width equal to the measurement matches.
		return (getMeasurement().getValue() >= info.getDeviceViewport().getWidth());
	}
}
