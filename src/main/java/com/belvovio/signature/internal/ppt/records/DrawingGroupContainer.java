/*
 * Container record of type 61738 with header version 0x0f. Its four getters fetch the children of
 * types 61747, 61758, 61757 and 61756 by direct cast, so a child of the wrong class throws
 * ClassCastException.
 */
package com.belvovio.signature.internal.ppt.records;

public class DrawingGroupContainer extends ContainerRecord4 {
    private static final int[] childOrder = new int[]{61747, Integer.MAX_VALUE, 61758, Integer.MAX_VALUE, 61757, Integer.MAX_VALUE, 61756, Integer.MAX_VALUE};

    public DrawingGroupContainer() {
        super(61738);
        // Version 0x0F is the value RecordHeader.isContainer tests for.
        getHeader().setVersion((byte) 0x0f);
    }

    public final FlagRecord getFirstChild() {
        return (FlagRecord) findChild(61747);
    }

    public final ExObjListContainer getSecondChild() {
        return (ExObjListContainer) findChild(61758);
    }

    public final TypeIdTable getThirdChild() {
        return (TypeIdTable) findChild(61757);
    }

    public final TimeVisualContainer getFourthChild() {
        return (TimeVisualContainer) findChild(61756);
    }

    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }
}
