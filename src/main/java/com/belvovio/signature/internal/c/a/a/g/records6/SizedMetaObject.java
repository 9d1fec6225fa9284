package com.belvovio.signature.internal.c.a.a.g.records6;

public class SizedMetaObject extends MetaObject2 {
    private BaseRecord target;
    private int size;

    /**
     * Gets the object size.
     *
     * @return The object size.
     */
    public int getSize() {
        return (target != null) ? target.getValue() : size;
    }

    public void setSize(int value) {
        size = value;
    }
}
