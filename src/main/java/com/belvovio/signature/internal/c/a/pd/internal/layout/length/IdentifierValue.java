package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.ids.Interner;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * An identifier value, made of a constant number and a name.
 *
 */
public class IdentifierValue extends Value {
	/**
	 * Cache for property values (used for attribute values). Using the cache
	 * avoids storing multiple equal property values and reuses them.
	 */
	private static Interner cache = new Interner();

	private int value;
	private String name;

	private IdentifierValue(int value, String name) {
		this.value = value;
		this.name = name;
	}

	/**
	 * Construct a new IdentifierValue.
	 *
	 * @param value
	 *            the value number
	 * @param name
	 *            the name
	 * @return the interned IdentifierValue
	 */
	public static IdentifierValue of(int value, String name) {
		// Interned, so equal value and name pairs share one instance. This is what makes reference
		// comparison of identifiers work.
		return (IdentifierValue) cache.intern(new IdentifierValue(value, name));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getType() {
		// The number doubles as the type code.
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getRawValue() {
		return this.name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object o) {
		IdentifierValue other = TypeConverter.tryCast(o, IdentifierValue.class);
		if (other != null) {
			return (this.value == other.value && Equality.objectsEqual(this.name, other.name));
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// name must not be null; the hash is the number plus the name's hash.
		return this.value + this.name.hashCode();
	}
}
