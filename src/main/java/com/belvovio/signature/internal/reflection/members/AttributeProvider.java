/*
 * Common contract for any object that can return its attributes, optionally including inherited
 * ones.
 */
package com.belvovio.signature.internal.reflection.members;

public interface AttributeProvider
{
    Object[] getAttributes(boolean inherit);
}
