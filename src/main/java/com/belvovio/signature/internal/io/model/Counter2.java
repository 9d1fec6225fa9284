/*
 * Mutable int holder starting at zero; ContainerState hands it out so a count can be updated in
 * place.
 */
package com.belvovio.signature.internal.io.model;

public class Counter2 {

    private int value;

    public final int getValue() {
        return value;
    }

    public final void setValue(int counterValue) {
        value = counterValue;
    }
}
