/*
 * Integer-keyed map; the implicit constructor gives a null default.
 */
package com.belvovio.signature.internal.typeregistry;

public class IntegerKeyMap<T> extends DefaultValueMap<Integer, T>
{
}
