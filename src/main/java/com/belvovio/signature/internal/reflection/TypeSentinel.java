/*
 * Holds one shared instance in INSTANCE; the private constructor stops any other from being
 * created.
 */
package com.belvovio.signature.internal.reflection;

public final class TypeSentinel
{
    public static final TypeSentinel INSTANCE = new TypeSentinel();
    private TypeSentinel()  {};
}
