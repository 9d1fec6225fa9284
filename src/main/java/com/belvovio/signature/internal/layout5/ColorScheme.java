/*
 * Holds up to three optional ColorSpec slots that can be read, replaced and copied. The scheme
 * counts as empty only while all three slots are null.
 */
package com.belvovio.signature.internal.layout5;

final class ColorScheme
		implements Cloneable {
	private ColorSpec primary;
	private ColorSpec secondary;
	private ColorSpec tertiary;

	/**
	 * The clone shares the slot objects, so each non-null slot is replaced with its own ColorSpec
	 * copy, and null slots stay null.
	 */
	final ColorScheme copy() {
		ColorScheme result = (ColorScheme) memberwiseClone();
		if (primary != null) {
			result.primary = primary.copy();
		}
		if (secondary != null) {
			result.secondary = secondary.copy();
		}
		if (tertiary != null) {
			result.tertiary = tertiary.copy();
		}
		return result;
	}

	final ColorSpec getPrimary() {
		return primary;
	}

	final void setPrimary(ColorSpec primary) {
		this.primary = primary;
	}

	final ColorSpec getSecondary() {
		return secondary;
	}

	final void setSecondary(ColorSpec secondary) {
		this.secondary = secondary;
	}

	final ColorSpec getTertiary() {
		return tertiary;
	}

	final void setTertiary(ColorSpec tertiary) {
		this.tertiary = tertiary;
	}

	public final boolean isEmpty() {
		if (primary == null && secondary == null && tertiary == null) {
			return true;
		}
		return false;
	}

	private Object memberwiseClone() {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			// This is not reached in practice, because the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}
}
