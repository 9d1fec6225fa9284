package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents null value.
 * 
 */
public class NullValue extends LengthValue {

	/**
	 * Initializes a new instance of the NullValue class.
	 * 
	 * @param propertyId
	 *            Property identifier.
	 */
	public NullValue(int propertyId) {

	}

	/**
	 * All instances hash to 0, which keeps hashCode consistent with equals, since all NullValue instances are equal.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NullValue; // any NullValue counts as equal
	}

	/**
	 * Represents converter of null value.
	 * 
	 */
	public static class NullValueConverter extends ValueConverter implements
			Cloneable {
		/**
		 * Initializes a new instance of the NullValue.NullValueConverter class.
		 * 
		 * @param propertyId
		 *            Property identifier.
		 */
		public NullValueConverter(int propertyId) {
			super(propertyId);
		}

		@Override
		public LengthValue resolve(LengthValue value, FoPropertyList owner,
				AbstractFoNode propOwner) {
			if (TypeHelper.isInstance(value, NullValue.class)) {
				return value;
			}
			// Any value that is not a NullValue is replaced by a new NullValue. The constructor
			// ignores the index it is given.
			return new NullValue(this.getIndex());
		}
	}
}
