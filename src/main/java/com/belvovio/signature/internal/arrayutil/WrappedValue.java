/*
 * Holds one RuntimeEnvironment given at construction and returns it unchanged; there is no setter.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.reflection.RuntimeEnvironment;

public class WrappedValue {

    private RuntimeEnvironment value;

    public WrappedValue(RuntimeEnvironment value) {

        this.value = value;
    }

    public RuntimeEnvironment getValue() {

        return value;
    }
}
