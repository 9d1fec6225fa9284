/*
 * Interface whose create method yields a T; no creation rules are fixed here.
 */
package com.belvovio.signature.internal.util2;

public interface Factory<T>
{
    public T create();
}
