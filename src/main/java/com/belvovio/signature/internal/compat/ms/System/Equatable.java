package com.belvovio.signature.internal.compat.ms.System;

/**
 * Defines a generalized method that a value type or class implements to create a type-specific method for determining
 * equality of instances.
 *
 * @param <T> The type of object to compare.
 */
public interface Equatable<T>
{
    /**
     * Indicates whether the current object is equal to another object of the same type.
     *
     * @param other An object to compare with this object.
     * @return true if the current object is equal to the {@code other} parameter; otherwise, false.
     */
    @Override
    boolean equals(Object other);
}
