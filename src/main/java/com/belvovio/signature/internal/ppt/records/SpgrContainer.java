package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class SpgrContainer extends ContainerRecord4 {

    /**
     * <p>
     * Constructor for SpgrContainer.</p>
     */
    public SpgrContainer() {
        getHeader().setType(0xF131);
    }

    /**
     * <p>
     * Getter for the field <code>slideList</code>.</p>
     *
     * @return the child cast to TextValueRecord, if it is one.
     */
    public final TextValueRecord getSlideList() {
        // Goes through TypeHelper.cast rather than a Java cast as used in getShapeEntry.
        return TypeHelper.cast(findChild(0xF142), TextValueRecord.class);
    }

    /**
     * <p>
     * getShapeEntry.</p>
     *
     * @return the shape entry child.
     */
    public final DrawingGroupContainer getShapeEntry() {
        // A 0xF12A child of another class throws ClassCastException here.
        return (DrawingGroupContainer) findChild(0xF12A);
    }

    /**
     * Order: 0xF13A, then 0xF142 with instance 1, then 0xF12A.
     */
    private static final int[] childTags = {0xF13A, Integer.MAX_VALUE,
            0xF142, (short) 1,
            0xF12A, Integer.MAX_VALUE};

    /**
     * <p>
     * Getter for the field <code>childOrder</code>.</p>
     *
     * @return the child record order.
     */
    @Override
    protected int[] getChildOrder() {
        return childTags;
    }
}
