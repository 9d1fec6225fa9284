package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Equatable;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * 
 * Represents style settings.
 */
class StyleSettings2 implements Equatable<StyleSettings2> {
	/**
	 * Gets a value indicating whether this {@link StyleSettings2} is enabled.
	 */
	public final boolean getEnabled() {
		return enabled;
	}

	/**
	 * Gets a value indicating whether this {@link StyleSettings2} is active.
	 */
	public final boolean getActive() {
		return active;
	}

	/**
	 * Gets the width.
	 */
	public final int getWidth() {
		return width;
	}

	public final void setWidth(int value) {
		width = value;
	}

	/**
	 * Gets the height.
	 */
	public final int getHeight() {
		return height;
	}

	public final void setHeight(int value) {
		height = value;
	}

	/**
	 * Gets the bytes.
	 */
	public final Nullable<Byte> getBytes() {
		return ((Nullable<Byte>) bytes.<Byte>copy());
	}

	/**
	 * Gets a value indicating whether this {@link StyleSettings2} is locked.
	 */
	public final boolean isLocked() {
		return locked;
	}

	/**
	 * Gets a value indicating whether this instance is default.
	 */
	final boolean isDefault() {
		// Default means equal to a new instance: width 1, height 3, both flags false, locked
		// false, and empty bytes.
		return EqualityHelper.areEqual(new StyleSettings2(), this);
	}

	/**
	 * Enabled value for style settings.
	 */
	private boolean enabled;
	/**
	 * Active value for style settings.
	 */
	private boolean active;
	/**
	 * The width.
	 */
	private int width;
	/**
	 * The height.
	 */
	private int height;
	/**
	 * The bytes.
	 */
	private Nullable<Byte> bytes = new Nullable<Byte>();
	/**
	 * Locked value for style settings.
	 */
	private boolean locked;

	/**
	 * Initializes a new instance of the {@link StyleSettings2} class.
	 */
	public StyleSettings2() {

		// These starting values are the baseline that isDefault compares against.
		setWidth(1);
		setHeight(3);
	}

	/**
	 * Compares this instance with given {@link StyleSettings2}.
	 * 
	 * @param other The {@link StyleSettings2} to compare.
	 * @return Returns <c>true</c> if instances are equal, <c>false</c> otherwise.
	 */
	public final boolean matches(StyleSettings2 other) {
		if (other == null) {
			return false;
		}

		// A null argument never matches. The bytes are compared with nullableEquals, and the other
		// fields are compared directly.
		return getEnabled() == other.getEnabled() && getActive() == other.getActive()
				&& getWidth() == other.getWidth() && getHeight() == other.getHeight()
				&& Nullable.nullableEquals(getBytes(), other.getBytes()) && isLocked() == other.isLocked();
	}

	/**
	 * Determines whether the specified object is equal to the current object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (ObjectUtils.referenceEquals(null, obj)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}

		// The runtime types must match exactly, so an instance of a subclass never equals an
		// instance of this class.
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
			return false;
		}

		return matches(((StyleSettings2) obj));
	}

	/**
	 * Serves as a hash function for a particular type.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(enabled, active, width, height, locked);
	}

}
