/*
 * Exposes numbered entries of a shape's line property set as typed values, fetching the set afresh
 * through getLineFormat on every call, so nothing is cached here. Getters pass a fallback value
 * with each id. Length-like entries are stored as integers and divided by
 * UnitConverter.emuPerPoint to give points.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeLineFormat {
	public ShapeLineFormat(Shape shape) {
		this.shape = shape;
	}

	private Shape shape;

	PropertySet getLineFormat() {
		return shape.Z().getLineProperties();
	}

	public int getLineStyle() {
		return getLineFormat().getIntValue(512, 0);
	}

	Color getLineColor() {
		Color defaultLineColor = Color.fromArgb(8421504);
		return getLineFormat().getColor(513, defaultLineColor);
	}

	void setLineColor(Color value) {
		getLineFormat().setItem(513, 1, value);
	}

	Color getBackColor() {
		Color defaultBackColor = Color.fromArgb(13355979);
		return getLineFormat().getColor(514, defaultBackColor);
	}

	double getTransparency() {
		return getLineFormat().getFloat(516, 1f);
	}

	void setTransparency(double value) {
		getLineFormat().setFloat(516, (float) value);
	}

	double getLineWeight() {
		// With nothing stored, the 25400 fallback is divided the same way, so the weight, shadow
		// offsets and blur share one default in points.
		return getLineFormat().getIntValue(517, 25400) / UnitConverter.emuPerPoint;
	}

	void setLineWeight(double value) {
		// The value is rounded when converted, so reading it back may differ slightly from what
		// was set.
		int weightEmu = UnitConverter.pointsToEmuRounded(value);
		getLineFormat().setItem(517, 0, weightEmu);
	}

	double getShadowOffsetX() {
		return getLineFormat().getIntValue(518, 25400) / UnitConverter.emuPerPoint;
	}

	double getShadowOffsetY() {
		return getLineFormat().getIntValue(519, 25400) / UnitConverter.emuPerPoint;
	}

	double getShadowBlur() {
		return getLineFormat().getIntValue(520, 25400) / UnitConverter.emuPerPoint;
	}

	double getShadowTransparency() {
		return getLineFormat().getFloat(521, 1f);
	}

	double getGlowRadius() {
		return getLineFormat().getFloat(522, 0f);
	}

	double getSoftEdgeRadius() {
		return getLineFormat().getFloat(523, 0f);
	}

	double getReflectionTransparency() {
		return getLineFormat().getFloat(524, 1f);
	}

	double getReflectionOffset() {
		return getLineFormat().getFloat(525, 0f);
	}

	double getReflectionBlur() {
		return getLineFormat().getFloat(526, 0f);
	}

	double getRotation() {
		// Rotation is returned as the raw integer, with no unit conversion.
		return getLineFormat().getIntValue(527, 256);
	}

	double getOffsetX() {
		return getLineFormat().getIntValue(528, 0) / UnitConverter.emuPerPoint;
	}

	double getOffsetY() {
		return getLineFormat().getIntValue(529, 0) / UnitConverter.emuPerPoint;
	}

	boolean isFlippedHorizontally() {
		// Both flips are bits of property 575: bit 1 for horizontal and bit 0 for vertical.
		return getLineFormat().getBit(575, 1, false);
	}

	void setFlippedHorizontally(boolean value) {
		getLineFormat().setBit(575, 1, value);
	}

	boolean isFlippedVertically() {
		return getLineFormat().getBit(575, 0, false);
	}

	void setFlippedVertically(boolean value) {
		getLineFormat().setBit(575, 0, value);
	}
}
