/*
 * A mutable box with a public field; toString forwards to the value and returns null, not "null",
 * when the value is empty.
 */
package com.belvovio.signature.internal.c.a.a.g.holders;

/**
 * The value holder.
 */
public class ValueHolder<E> {
    public E value;

    public ValueHolder(E value) {
        this.value = value;
    }

    @Override
    public String toString() {
        if (this.value != null)
            return value.toString();

        return null;
    }
}
