/*
 * Identifies a glyph by a numeric index, comparing and hashing by that number, with static helpers
 * that treat null as a value.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.CadHandle;

/**
 * Defines glyph index
 */
public class LongValue extends GlyphId {
	private long value;

	public LongValue(long value) {
		this.value = value;
	}

	public static LongValue getZero() {
		return ZERO;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	/**
	 * Shared instance returned by getZero; calling setValue on it changes it for every holder.
	 */
	private static final LongValue ZERO = new LongValue(0);

	@Override
	public String toString() {
		return CadHandle.format(this.value);
	}

	@Override
	public boolean equals(Object obj) {
		LongValue other;
		if ((other = TypeHelper.cast(obj, LongValue.class)) != null) {
			// Two LongValue objects with the same number are equal; a GlyphName never is.
			return this.value == other.value;
		}
		return false;
	}

	/**
	 * Null matches only null: (null, null) gives true and (null, x) gives false; otherwise the
	 * first argument's equals decides.
	 */
	public static boolean equalsNullable(LongValue nullableObj1, Object obj2) {
		if (nullableObj1 != null) {
			return nullableObj1.equals(obj2);
		}
		if (obj2 == null) {
			return true;
		}
		return false;
	}

	/**
	 * The exact negation of equalsNullable for every input.
	 */
	public static boolean notEqualsNullable(LongValue nullableObj1, Object obj2) {
		if (nullableObj1 != null) {
			return !nullableObj1.equals(obj2);
		}
		if (obj2 == null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return CadHandle.hash(this.value);
	}

	@Override
	public LongValue asLongValue() {
		return this;
	}
}
