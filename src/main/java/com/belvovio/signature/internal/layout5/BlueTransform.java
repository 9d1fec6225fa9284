/*
 * Replaces only the blue channel of a color with this property's value, scaled from a fraction to
 * the 0–255 range, and writes that value out as a "blue" attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class BlueTransform extends DoubleValueProperty {

	@Override
	public final Color2 applyTo(Color2 color) {
		// Alpha, red and green pass through unchanged; a value of 0.2 gives a blue of 51.
		return new Color2(color.getAlpha(), color.getRed(), color.getGreen(),
				MathUtils.roundToInt(255.0 * this.getValue()));
	}

	@Override
	public final int getChannelIndex() {
		return 3;
	}

	@Override
	protected final DoubleValueProperty createCopy() {
		return new BlueTransform();
	}

	@Override
	public final void writeTo(String namespace, WordprocessingXmlWriter w) {
		writeDoubleAttribute("blue", namespace, this.getValue(), w);
	}

}
