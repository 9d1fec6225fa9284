/*
 * Container record of type 61746 with instance 15. It looks up its child records by type and hands
 * the base class a table that pairs each child type with its maximum count.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.common.Operators;

public class DocumentRecord2 extends ContainerRecord4 {
    public DocumentRecord2() {
        super(61746);
        getHeader().setInstance((byte) 15);
    }

    public final FlagsStampRecord getFlagsStamp() {
        return (FlagsStampRecord) findChild(61755);
    }

    /**
     * Gets the text record.
     *
     * @return The text record.
     */
    public final TextValueRecord getText() {
        // Finds the child of type 61762 and casts it to TextValueRecord through Operators.cast.
        return Operators.cast((ByteDataAtom) findChild(61762), TextValueRecord.class);
    }

    public final DrawingGroupContainer getDrawingGroup() {
        return (DrawingGroupContainer) findChild(61738);
    }

    // pairs of child record type and maximum occurrence count
    private static final int[] recordTypes = new int[]{61755, Integer.MAX_VALUE, 61762, 1, 61738, Integer.MAX_VALUE};

    @Override
    protected int[] getChildOrder() {
        // Returns the shared static array itself, so callers must not change it.
        return recordTypes;
    }
}
