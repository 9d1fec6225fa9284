/*
 * Maps names to integer codes and back for the enum type it is built with, delegating to
 * Enum.parse and Enum.toString.
 */
package com.belvovio.signature.internal.c.a.i.internal.enumconverters;

import com.belvovio.signature.internal.c.a.i.internal.annotationappearance.EnumHelper;
import com.belvovio.signature.internal.c.a.i.system.Enum;

public class GenericEnumMapper<T> extends EnumHelper {
	private Class enumType;

	public GenericEnumMapper(Class<T> enumType) {
		this.enumType = enumType;
	}

	@Override
	protected int parseValue(String name) {
		// Parsing passes true as the third argument and casts the result to int.
		return (int)Enum.parse(enumType, name, true);
	}

	@Override
	protected String formatValue(int value) {
		return Enum.toString(enumType, value);
	}
}
