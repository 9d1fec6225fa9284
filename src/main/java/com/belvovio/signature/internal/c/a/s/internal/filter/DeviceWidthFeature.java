package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

/**
	Indicates that current size of paper or display area is equal
	 to provided view size.
*/
public class DeviceWidthFeature extends MeasurementFeatureBase {
	public DeviceWidthFeature(String name, CssValue value) {
		super(name, value);
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		// Compares the device viewport, not the viewport that WidthFeature uses.
		return (getMeasurement().getValue() == info.getDeviceViewport().getWidth());
	}
}
