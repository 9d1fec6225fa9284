/*
 * Holds an optional string array; copy gives the result its own array with the same elements, so
 * replacing an element in one leaves the other unchanged.
 */
package com.belvovio.signature.internal.layout5;

final class StringArrayOption2 extends LevelHolder {
	private String[] values;

	@Override
	final ColorContainer copy() {
		StringArrayOption2 result = (StringArrayOption2) super.copy();

		if (values != null) {
			result.values = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				result.values[i] = values[i];
			}
		}

		return result;
	}

	final String[] getValues() {
		return values;
	}

	final void setValues(String[] value) {
		values = value;
	}
}
