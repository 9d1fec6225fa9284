/*
 * Holds one int set at construction, with no accessor.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

public class ObjectHandle {
    private int value;

    public ObjectHandle(int value) {
        this.value = value;
    }
}
