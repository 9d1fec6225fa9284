/*
 * Color transform that scales a measure of the input color by this property's value, keeps the
 * hue, and writes itself as a hueMod attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;

final class HueModifier extends DoubleValueProperty {

	@Override
	public final Color2 transform(Color2 color) {
		// With a value of 0.5, a measured value of 80 becomes 40 in the returned color.
		Measure measurement;

		(measurement = new Measure(color)).setValue(measurement.getValue() * this.getValue());

		return new Color2(color.getHue(), measurement.getResult());
	}

	@Override
	public final int getDepth() {
		return 13;
	}

	@Override
	protected final DoubleValueProperty createCopy() {
		// Creates a new, empty instance of the same kind.
		return new HueModifier();
	}

	@Override
	public final void setAttribute(String qualifiedName, WordprocessingXmlWriter writer) {
		writeDoubleAttribute("hueMod", qualifiedName, getValue(), writer);
	}
}
