/*
 * Generic ValueType subtype with no members; DateTimeOffset extends it.
 */
package com.belvovio.signature.internal.c.a.e.system;

public abstract class Struct<T> extends ValueType<T>
{
}
