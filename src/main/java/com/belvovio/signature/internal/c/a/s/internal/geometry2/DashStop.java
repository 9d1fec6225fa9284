/*
 * Holds one dash pattern entry as an int kind and a double size; copy and cloneT each produce a
 * new instance with both values.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public final class DashStop implements IGenericCloneable {
    private int kind;
    private double size;

    public void setKind(int value) {
        this.kind = value;
    }

    public void setSize(double value) {
        this.size = value;
    }

    public DashStop(int kind, double size) {
        this.setKind(kind);
        this.setSize(size);
    }

    /**
     * Builds through the public constructor, so copies pass through the same setters.
     */
    public DashStop copy() {
        return new DashStop(this.kind, this.size);
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
