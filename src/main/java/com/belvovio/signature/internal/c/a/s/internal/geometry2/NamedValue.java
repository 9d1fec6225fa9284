/*
 * Mutable wrapper around a name string; the constructor goes through setName, and copy builds a
 * new instance holding the same string reference.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public final class NamedValue extends CloneableShapeBase {

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    private String name;

    public NamedValue(String name) {
        setName(name);
    }

    @Override
    public CloneableShapeBase copy() {
        return new NamedValue(this.name);
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
