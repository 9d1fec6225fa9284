/*
 * Links an index, which can only be set, to a target ComponentRecord held by reference.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class ObjectRef extends RecordBase {
    private int index;
    private ComponentRecord target;

    public final void setIndex(int value) {
        index = value;
    }

    public final ComponentRecord getTarget() {
        return target;
    }

    public final void setTarget(ComponentRecord value) {
        target = value;
    }
}
