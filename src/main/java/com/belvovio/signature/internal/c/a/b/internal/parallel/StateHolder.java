/*
 * Mutable box whose value the actions of one run can read and replace.
 */
package com.belvovio.signature.internal.c.a.b.internal.parallel;

public class StateHolder {

    public Object value;

    public StateHolder(Object value) {
        this.value = value;
    }

}
