/*
 * Shape container whose child order lists type 4022 first, and whose getBlip returns the 4022
 * child through TypeHelper.tryCast as a ReservedRecord.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ShapeBlipContainer extends ShapeContainerBase {

    public final ReservedRecord getBlip() {
        return TypeHelper.tryCast(findChild(4022), ReservedRecord.class);
    }

    private static final int[] childTypes = new int[] {4022, Integer.MAX_VALUE};

    @Override
    protected int[] getChildOrder() {
        return childTypes;
    }
}
