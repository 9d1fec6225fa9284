/*
 * Empty generic interface over a type T that declares no members.
 */
package com.belvovio.signature.internal.model.generics;

public interface TypedHolder<T>
{
}
