/*
 * Record whose index is read from a linked BaseRecord when one is held, and otherwise from its own
 * stored field, which setIndex writes.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class RefRecord extends MetaObject2 {
    private BaseRecord target;
    private int index;

    public RefRecord() {
        super();
    }

    public int getIndex() {
        if (target == null) {
            return index;
        }
        
        return target.getValue();
    }

    public void setIndex(int value) {
        index = value;
    }
}
