/*
 * Pairs an int key with an untyped value; both are set once by the constructor and only read
 * afterwards.
 */
package com.belvovio.signature.internal.layout5;

final class FontAttribute {
    private int key;
    private Object value;

    FontAttribute(int key, Object value) {
        this.key = key;
        this.value = value;
    }

    final int getKey() {
        return key;
    }

    final Object getValue() {
        return value;
    }
}
