/*
 * Shape container that looks up its clip child by record type 0xfb1, the same type listed in its
 * child-order table.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ClipContainerRecord extends ShapeContainerBase {
    private static final int[] supportedTypes = new int[] { 0xfb1, Integer.MAX_VALUE };

    /**
     * Returns null when no 0xfb1 child exists or when that child is not a ClipRecord.
     */
    public final ClipRecord getClipRecord() {
        return TypeHelper.<ClipRecord>as(findChild(0xfb1), ClipRecord.class);
    }

    @Override
    protected int[] getChildOrder() {
        return supportedTypes;
    }
}
