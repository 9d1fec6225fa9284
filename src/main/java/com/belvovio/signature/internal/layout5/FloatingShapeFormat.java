package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/// <summary>
///     Represents a floating shape formatting.
/// </summary>
final class FloatingShapeFormat extends HashedValue {
	/// <summary>
	///     Gets the default floating format for the floating shape.
	/// </summary>
	static FloatingProperties defaultFormat;

	/// <summary>
	///     The Z-order of the shape.
	/// </summary>
	private int zOrder = defaultZOrder;

	/// <summary>
	///     Indicates whether the shape will overlap with other shapes.
	/// </summary>
	private boolean allowOverlap = defaultAllowOverlap;

	/// <summary>
	///     Gets or sets the distance between the shape and the text.
	/// </summary>
	private int wrapDistance = defaultWrapDistance;

	/// <summary>
	///     Indicates whether the shape has horizontal line rule.
	/// </summary>
	private boolean horizontalRule = defaultHorizontalRule;

	/// <summary>
	///     Gets the floating positioning information.
	/// </summary>
	private FloatingProperties format = defaultFormat;

	/// <summary>
	///     Initializes a new instance of the <see cref="FloatingShapeFormat" /> class.
	/// </summary>
	/// <param name="root">The root.</param>
	FloatingShapeFormat(ObjectMappingTables root) {
		super(root);
	}

	/// <summary>
	///     Gets a value indicating whether this instance is hashed.
	/// </summary>
	/// <value>
	///     <c>true</c> if this instance is hashed; otherwise, <c>false</c>.
	/// </value>
	@Override
	final boolean isHashed() {
		return true;
	}

	/// <summary>
	///     Determines whether the specified <see cref="T:System.Object" /> is equal to this instance.
	/// </summary>
	/// <param name="obj">The <see cref="T:System.Object" /> to compare with this instance.</param>
	/// <returns>
	///     <c>true</c> if the specified <see cref="T:System.Object" /> is equal to this instance; otherwise, <c>false</c>.
	/// </returns>
	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		// The cast below needs hashEquals to reject anything that is not a FloatingShapeFormat;
		// otherwise it throws ClassCastException.
		if (!hashEquals(obj)) {
			return false;
		}

		FloatingShapeFormat other = (FloatingShapeFormat) obj;
		// This compares the same five values that hashContent feeds, so equal instances hash
		// alike. A new field must be added to both methods.
		return this.zOrder == other.zOrder
				&& this.allowOverlap == other.allowOverlap
				&& this.wrapDistance == other.wrapDistance
				&& this.horizontalRule == other.horizontalRule
				&& ObjectUtil.areEqual(this.getFormat(), other.getFormat());
	}

	/// <summary>
	///     Calculates the hash codes for parts of the object's data.
	/// </summary>
	@Override
	protected final void hashContent() {
		hashInt(this.zOrder);
		hashBoolean(this.allowOverlap);
		hashInt(this.wrapDistance);
		hashBoolean(this.horizontalRule);
		hashObject(this.getFormat());
	}

	/// <summary>
	///     Gets the Z-order.
	/// </summary>
	/// <value>
	///     The Z-order.
	/// </value>
	final int getZOrder() {
		return this.zOrder;
	}

	final void setZOrder(int value) {
		// Every setter checks mutability first, because each value takes part in the hash.
		this.ensureMutable();
		this.zOrder = value;
	}

	/// <summary>
	///     Gets a value indicating whether the shape can overlap with other shapes.
	/// </summary>
	/// <value>
	///     <c>true</c> if the shape can overlap with other shapes; otherwise, <c>false</c>.
	/// </value>
	final boolean isAllowOverlap() {
		return this.allowOverlap;
	}

	final void setAllowOverlap(boolean value) {
		this.ensureMutable();
		this.allowOverlap = value;
	}

	/// <summary>
	///     Gets or sets the distance between the shape and the text that wraps it around.
	/// </summary>
	/// <value>
	///     The distance.
	/// </value>
	final int getWrapDistance() {
		return this.wrapDistance;
	}

	final void setWrapDistance(int value) {
		this.ensureMutable();
		this.wrapDistance = value;
	}

	/// <summary>
	///     Gets the floating positioning information.
	/// </summary>
	/// <value>
	///     The floating positioning information.
	/// </value>
	final FloatingProperties getFormat() {
		// The field starts as defaultFormat, so this branch runs only after format has been set to
		// null.
		if (this.format == null) {
			// The defaults are copied property by property instead of shared, so changes made
			// through the returned object leave defaultFormat untouched.
			this.format = new FloatingProperties(this.getOwner(), false);
			// clone single default entity
			this.format.setWrapType(defaultFormat.getWrapType());
			this.format.setDistanceLeft(defaultFormat.getDistanceLeft());
			this.format.setDistanceTop(defaultFormat.getDistanceTop());
			this.format.setHorizontalPosition(defaultFormat.getHorizontalPosition());
			this.format.setHorizontalAlignment(defaultFormat.getHorizontalAlignment());
			this.format.setVerticalAlignment(defaultFormat.getVerticalAlignment());
			this.format.setHorizontalAnchor(defaultFormat.getHorizontalAnchor());
		}
		return this.format;
	}

	final void setFormat(FloatingProperties value) {
		this.ensureMutable();
		this.format = value;
	}

	/// <summary>
	///     Gets or sets a value indicating whether the shape has horizontal line rule.
	/// </summary>
	/// <value>
	///     <c>true</c> if the shape has horizontal line rule; otherwise, <c>false</c>.
	/// </value>
	final boolean isHorizontalRule() {
		return this.horizontalRule;
	}

	final void setHorizontalRule(boolean value) {
		this.ensureMutable();
		this.horizontalRule = value;
	}

	/// <summary>
	///     Resolves the specified shape.
	/// </summary>
	/// <param name="shape">The shape.</param>
	/// <returns>The specified shape.</returns>
	static FloatingShapeFormat resolveFormat(FloatingShapeFormat shape) {
		if (shape.getOwner() == null) {
			return shape;
		}

		return shape;
	}

	/// <summary>
	///     Computes the actual Z-order value.
	/// </summary>
	/// <param name="countOnPage">Count value; zero gives a Z-order of zero.</param>
	/// <param name="zOrder">Custom Z-order value.</param>
	/// <param name="behindText">if set to <c>true</c>, then the value is less then 0.</param>
	/// <returns>Actual Z-order value.</returns>
	static int computeZOrder(int countOnPage, int zOrder, boolean behindText) {
		// With zero shapes on the page the result is 0, whatever the other arguments are.
		if (countOnPage == 0) {
			return 0;
		}

		// Negative zOrder counts as 0, so a shape in front gets at least 1; for example, zOrder 5
		// gives 6. Behind text adds Integer.MIN_VALUE, giving a negative result: zOrder 5 gives
		// -2147483642. A zOrder of Integer.MAX_VALUE wraps to Integer.MIN_VALUE when 1 is added.
		int offset = behindText ? Integer.MIN_VALUE : 0;
		return offset + Math.max(0, zOrder) + 1;
	}

	private static boolean defaultHorizontalRule;

	static {
		// Each default is read from DefaultStyle. Unboxing throws NullPointerException if getValue
		// returns null.
		defaultAllowOverlap = (Boolean) DefaultStyle.getValue(944);
		defaultWrapDistance = (Integer) DefaultStyle.getValue(136);
		defaultZOrder = computeZOrder(
				(Integer) DefaultStyle.getValue(4097),
				(Integer) DefaultStyle.getValue(4154),
				(Boolean) DefaultStyle.getValue(954));
		defaultAllowOverlap = (Boolean) DefaultStyle.getValue(944);
		defaultWrapDistance = (Integer) DefaultStyle.getValue(136);
		defaultHorizontalRule = (Boolean) DefaultStyle.getValue(948);
		defaultFormat = new FloatingProperties(null, false);
		defaultFormat.setWrapType(3);
		defaultFormat.setDistanceLeft(ObjectUtil.toTwips(0.0));
		defaultFormat.setDistanceTop(ObjectUtil.toTwips(0.0));
		defaultFormat.setHorizontalPosition(2);
		defaultFormat.setHorizontalAlignment(0);
		defaultFormat.setVerticalAlignment(0);
		defaultFormat.setHorizontalAnchor(2);
		defaultFormat.setAllowOverlap(true);
		// The hash is computed only after every setter has run, so it reflects the final default
		// settings.
		defaultFormat.computeHash();
	}

	/**
	 * These fields must stay without initializers. An initializer here would run after the static
	 * block above and overwrite the values it set.
	 */
	private static boolean defaultAllowOverlap;
	private static int defaultZOrder;
	private static int defaultWrapDistance;
}
