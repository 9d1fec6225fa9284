/*
 * Contract for reading a value from a target, either as a given runtime type or as int, float or
 * string.
 */
package com.belvovio.signature.internal.serialization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;

public interface ValueAccessor
{
	Object getValue(Object target, RuntimeType valueType);

	int getIntValue(Object target);

	float getFloatValue(Object target);

	String getStringValue(Object target);
}
