/*
 * Shape container whose child order lists type 1060 then Integer.MAX_VALUE, and which exposes its
 * 1060 child as a DocFlagsAtom.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class TypedRecordGroup extends ShapeContainerBase {
    private static final int[] supportedTypes = {1060, Integer.MAX_VALUE};

    public final DocFlagsAtom getTypedRecord() {
        return TypeHelper.castTo(findChild(1060), DocFlagsAtom.class);
    }

    @Override
    protected int[] getChildOrder() {
        return supportedTypes;
    }
}
