/*
 * A container of type 61758 whose header has version 15 and instance 1, with a child order that
 * names type 61762.
 */
package com.belvovio.signature.internal.ppt.records;

public class ExObjListContainer extends ContainerRecord4 {
    private static final int[] childOrder = new int[]{61762, Integer.MAX_VALUE};

    public ExObjListContainer() {
        super(61758);
        this.getHeader().setVersion((byte) 15);
        this.getHeader().setInstance((short) 1);
    }

    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }
}
