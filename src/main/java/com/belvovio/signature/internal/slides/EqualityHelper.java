/*
 * Compares two Equatable values by calling the second one's equals.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Equatable;

class EqualityHelper
{
    public static <T extends Equatable<T>> boolean areEqual(T a, T b)
    {
        return b.equals(a);
    }
}
