/*
 * Holds a shape's left, top, width and height, each with a unit code, plus a height rule, with
 * copying, value equality and hashing. NaN marks a measurement as unset, which the has methods and
 * isEmpty test. The unit and rule codes take part in equals and hashCode but not in isEmpty.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Describes the bounds of a shape.
 * 
 */
final class ShapeBounds2 extends ChartElement implements Cloneable {
	/**
	 * Every measurement starts as NaN, meaning not set.
	 */
	private double height = Double.NaN;
	/**
	 * All unit and rule codes default to 1.
	 */
	private int heightUnit = 1;
	private int heightRule = 1;
	private double width = Double.NaN;
	private int widthUnit = 1;
	private double left = Double.NaN;
	private int leftUnit = 1;
	private double top = Double.NaN;
	private int topUnit = 1;

	final ShapeBounds2 copy() {
		ShapeBounds2 newInstance = (ShapeBounds2) memberwiseClone();
		// The clone is shallow, so the extensions are replaced with the result of
		// getExtensionsCopy.
		newInstance.setExtensions(getExtensionsCopy());
		return newInstance;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!com.belvovio.signature.internal.document.layout.internal.ObjectUtil.haveSameType(this, obj))
			return false;
		ShapeBounds2 a = this;
		ShapeBounds2 b = (ShapeBounds2) obj;
		// Doubles are compared with MathUtils.areEqual, while unit and rule codes must match
		// exactly; extensions take no part in equality.
		return com.belvovio.signature.internal.document.layout.internal.MathUtils.areEqual(a.height, b.height)
				&& a.heightUnit == b.heightUnit && a.heightRule == b.heightRule
				&& com.belvovio.signature.internal.document.layout.internal.MathUtils.areEqual(a.width, b.width)
				&& a.widthUnit == b.widthUnit
				&& com.belvovio.signature.internal.document.layout.internal.MathUtils.areEqual(a.left, b.left)
				&& a.leftUnit == b.leftUnit
				&& com.belvovio.signature.internal.document.layout.internal.MathUtils.areEqual(a.top, b.top)
				&& a.topUnit == b.topUnit;
	}

	@Override
	public final int hashCode() {
		// XOR of all nine fields, so equal ints cancel: the five codes at their default 1 add up
		// to 1 ^ 1 ^ 1 ^ 1 ^ 1 = 1.
		int hash = 0;
		hash ^= hashDouble(height);
		hash ^= heightUnit;
		hash ^= heightRule;
		hash ^= hashDouble(width);
		hash ^= widthUnit;
		hash ^= hashDouble(left);
		hash ^= leftUnit;
		hash ^= hashDouble(top);
		hash ^= topUnit;
		return hash;
	}

	/**
	 * Rounds to 10 places before hashing, so doubles that differ only beyond that hash alike.
	 */
	private static int hashDouble(double value) {
		return com.belvovio.signature.internal.document.layout.internal.BooleanHash
				.hash(com.belvovio.signature.internal.document.layout.internal.MathUtil.round(value, 10));
	}

	final double getHeight() {
		return height;
	}

	final void setHeight(double value) {
		height = value;
	}

	final int getHeightUnit() {
		return heightUnit;
	}

	final void setHeightUnit(int value) {
		heightUnit = value;
	}

	final int getHeightRule() {
		return heightRule;
	}

	final void setHeightRule(int value) {
		heightRule = value;
	}

	final double getWidth() {
		return width;
	}

	final void setWidth(double value) {
		width = value;
	}

	final int getWidthUnit() {
		return widthUnit;
	}

	final void setWidthUnit(int value) {
		widthUnit = value;
	}

	final double getLeft() {
		return left;
	}

	final void setLeft(double value) {
		left = value;
	}

	final int getLeftUnit() {
		return leftUnit;
	}

	final void setLeftUnit(int value) {
		leftUnit = value;
	}

	final double getTop() {
		return top;
	}

	final void setTop(double value) {
		top = value;
	}

	final int getTopUnit() {
		return topUnit;
	}

	final void setTopUnit(int value) {
		topUnit = value;
	}

	/**
	 * Only the four measurements count; units and the height rule are ignored.
	 */
	final boolean isEmpty() {
		return !hasLeft() && !hasTop() && !hasWidth() && !hasHeight();
	}

	final boolean hasLeft() {
		return !Double.isNaN(left);
	}

	final boolean hasTop() {
		return !Double.isNaN(top);
	}

	final boolean hasWidth() {
		return !Double.isNaN(width);
	}

	final boolean hasHeight() {
		return !Double.isNaN(height);
	}

	/**
	 * Creates a shallow copy of the current object.
	 * 
	 * @return A shallow copy of the current object.
	 */
	private Object memberwiseClone() {
		// The class implements Cloneable, so Object.clone is expected to succeed; the checked
		// exception is wrapped in an unchecked one because clone declares it.
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

}
