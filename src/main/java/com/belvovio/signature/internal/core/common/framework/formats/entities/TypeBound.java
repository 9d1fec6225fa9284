/*
 * Base for containers bound to a Class recorded at construction. Subclasses decide through tryAdd
 * whether an item may be added.
 */
package com.belvovio.signature.internal.core.common.framework.formats.entities;

public abstract class TypeBound {
    private Class type;

    public final Class getType() {
        return this.type;
    }

    protected final void setType(Class value) {
        this.type = value;
    }

    public TypeBound(Class type) {
        this.setType(type);
    }

    public abstract boolean tryAdd(Object item);
}
