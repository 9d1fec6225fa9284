package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.lang.FormulaCasting;

class HsbColor {

	HsbColor() {
		hue = 0;
		saturation = 0;
		brightness = 0;
	}

	HsbColor(double hue, double saturation, double brightness) {
		// Hue is clamped to [0, 360] and not wrapped, so 360 stays 360 and does not equal 0.
		// Saturation and brightness are clamped to [0, 1]; 1.2 becomes 1.0 and -5 becomes 0.
		this.hue = hue > 360 ? 360 : hue < 0 ? 0 : hue;
		this.saturation = saturation > 1.0 ? 1.0 : saturation < 0 ? 0 : saturation;
		this.brightness = brightness > 1.0 ? 1.0 : brightness < 0 ? 0 : brightness;
	}

	double getHue() {
		return hue;
	}

	void setHue(double value) {
		// Setters clamp the same way as the constructor, so the ranges hold after any update.
		this.hue = value > 360 ? 360 : value < 0 ? 0 : value;
	}

	double getSaturation() {
		return saturation;
	}

	void setSaturation(double value) {
		this.saturation = value > 1.0 ? 1.0 : value < 0 ? 0 : value;
	}

	double getBrightness() {
		return brightness;
	}

	void setBrightness(double value) {
		this.brightness = value > 1.0 ? 1.0 : value < 0 ? 0 : value;
	}

	/**
	 *
	 * Indicates whether this instance and a specified object are equal.
	 *
	 * @return true if another is HsbColor and has the same value as this
	 * instance; otherwise, false.
	 *
	 */
	@Override
	public boolean equals(Object obj) {
		HsbColor v = FormulaCasting.safeCast(obj, HsbColor.class);
		if (v == null) {
			return false;
		}
		// Compares the exact clamped values with ==, so no tolerance applies.
		return v.hue == hue && v.saturation == saturation && v.brightness == brightness;
	}

	@Override
	public int hashCode() {
		return ((Double) getHue()).hashCode() ^ ((Double) getSaturation()).hashCode() ^ ((Double) getBrightness()).hashCode();
	}

	static final HsbColor ZERO = new HsbColor();
	/// <summary>
	/// Value of a hue. [0.0 360]
	/// </summary>
	private double hue;

	/// <summary>
	/// Value of a saturation. [0.0 1.0]
	/// </summary>
	private double saturation;

	/// <summary>
	/// Value of a brightness. [0.0 1.0]
	/// </summary>
	private double brightness;
}
