/*
 * Pairs an Object with a flag; copyFrom copies both, sharing the value reference.
 */
package com.belvovio.signature.internal.shapes4;

class ValueHolder3 {
    Object value;
    boolean flag;

    void copyFrom(ValueHolder3 v) {
        this.value = v.value;
        this.flag = v.flag;
    }
}
