/*
 * Container of type 61740 with version 15 that returns its 61749 child as a BehaviorAtom and its
 * 61738 child as a DrawingGroupContainer. getChildOrder lists 61749 then 61738, each paired with
 * Integer.MAX_VALUE.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeContainer2 extends ContainerRecord4 {
    public ShapeContainer2() {
        super(61740);
        this.getHeader().setVersion((byte) 15);
    }

    public final BehaviorAtom getPrimary() {
        return (BehaviorAtom) this.findChild(61749);
    }

    public final DrawingGroupContainer getSecondary() {
        return (DrawingGroupContainer) this.findChild(61738);
    }

    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }

    private static final int[] childOrder = new int[]{61749, Integer.MAX_VALUE, 61738, Integer.MAX_VALUE};
}
