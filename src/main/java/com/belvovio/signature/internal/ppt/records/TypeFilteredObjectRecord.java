package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class TypeFilteredObjectRecord extends CssWriter {

    /**
     * Shared by every instance and returned directly by getChildOrder, so callers must not modify
     * the array.
     */
    private static final int[] typeIds = new int[]{1061, 2147483647};

    /**
     * Returns the child record of type 1061 if it is a ByteValueRecord.
     *
     * @return The ByteValueRecord, or null.
     */
    public final ByteValueRecord lookupRecord() {
        return TypeHelper.tryCast(findChild(1061), ByteValueRecord.class);
    }

    @Override
    protected int[] getChildOrder() {
        return typeIds;
    }
}
