/*
 * Abstract base that gives each container record its own PackedValue, created at construction and
 * replaceable through setInfo with no null check.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public abstract class ContainerRecord
        extends BaseRecord {
    private PackedValue info = new com.belvovio.signature.internal.c.a.s.internal.records3.PackedValue();

    protected ContainerRecord() {
    }

    public final PackedValue getInfo() {
        return this.info;
    }

    public final void setInfo(PackedValue value) {
        this.info = value;
    }
}
