/*
 * Base for features tested against a length: the constructor converts the value once through
 * CssLength, and the shown subclasses compare getMeasurement's value with a viewport width in
 * matches.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.c.a.s.internal.css.CssLength;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature;

abstract class MeasurementFeatureBase extends MediaFeature {
	private Measurement measurement;
	
	protected MeasurementFeatureBase(String name, CssValue value) {
		super(name, value);
		measurement = CssLength.fromValue(value);
	}
	
	protected final Measurement getMeasurement() {
		return measurement;
	}
}
