/*
 * Holds one public mutable value; toString delegates to it and gives null when the value is null.
 */
package com.belvovio.signature.internal.engine.core.base.internal.lang;

public class BitListUtils<E> {

    public E value;

    public BitListUtils(E value) {
        this.value = value;
    }

    @Override
    public String toString() {
        String result = null;

        if (value != null) {
            result = value.toString();
        }

        return result;
    }
}
