/*
 * Container of type 4068 whose children follow the type list in recordTypes. It gives typed access
 * to the child of type 4051 and to the NamedStringAtom with instance 0.
 */
package com.belvovio.signature.internal.ppt.records;

public class SlideDocumentContainer extends ContainerRecord4 {
    private static final int[] recordTypes = {4051, 0x7FFFFFFF, 4026, 0, 4120, 0x7FFFFFFF};

    public SlideDocumentContainer() {
        getHeader().setRecordType(4068);
    }

    public final LongValueRecord4 getDocumentInfo() {
        // The cast lets null through but throws ClassCastException if the child of type 4051 has
        // another class.
        return (LongValueRecord4) findChild(4051);
    }

    public final NamedStringAtom getFirstTextRecord() {
        return findAtom((short) 0);
    }

    @Override
    protected int[] getChildOrder() {
        return recordTypes;
    }
}
