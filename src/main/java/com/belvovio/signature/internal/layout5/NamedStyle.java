/*
 * Holds a style name, its properties and an inherited flag. deepCopy starts from a shallow clone
 * and then gives the copy its own copy of the properties, so changes to the copy's properties do
 * not reach this style.
 */
package com.belvovio.signature.internal.layout5;

/**
 * 
 * Named set of properties that can be deep-copied.
 */
final class NamedStyle implements Cloneable {
	NamedStyle(String name, NamedMeasure properties,
			boolean isInherited) {
		this.name = name;
		this.properties = properties;
		inherited = isInherited;
	}

	final NamedStyle deepCopy() {
		NamedStyle copy = (NamedStyle) this.memberwiseClone();
		if (properties != null)
			copy.properties = properties.copy();

		return copy;
	}

	/**
	 * The class implements Cloneable, so clone does not throw here; the checked exception is still
	 * rethrown as an unchecked one.
	 */
	private Object memberwiseClone() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	final String getName() {
		return name;
	}

	final NamedMeasure getProperties() {
		return properties;
	}

	final boolean isInherited() {
		return inherited;
	}

	private String name;
	private NamedMeasure properties;
	private boolean inherited;
}
