package com.belvovio.signature.internal.layout5;

/// <summary>
///     Represents string value with custom text direction.
/// </summary>
final class ValueWithDirection implements Cloneable {
	/**
	 Gets or sets the string value.

	 @return the string value.
	 */
	private String value;

	final String getValue() {
		return this.value;
	}

	final void setValue(String value) {
		this.value = value;
	}

	/**
	 Gets or sets the custom text direction.

	 @return The directions.
	 */
	private int direction;

	final int getDirection() {
		return this.direction;
	}

	final void setDirection(int value) {
		this.direction = value;
	}

	/**
	 * This makes a shallow copy: the value string is shared, and direction is copied by value.
	 */
	final ValueWithDirection copy() {
		return (ValueWithDirection) this.memberwiseClone();
	}

	private Object memberwiseClone() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen while the class implements Cloneable. Wrapping the exception
			// keeps copy() free of checked exceptions.
			throw new IllegalStateException(e);
		}
	}
}
