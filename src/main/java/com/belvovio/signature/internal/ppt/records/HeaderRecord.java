/*
 * A container record of type 5001 that reaches two NamedStringAtom children through findAtom with
 * keys 0 and 1. childOrder pairs record type 4026 with those same keys, for the first name and
 * then the second.
 */
package com.belvovio.signature.internal.ppt.records;

public class HeaderRecord extends ContainerRecord4 {
    public HeaderRecord() {
        getHeader().setType(5001);
    }

    public final NamedStringAtom getFirstName() {
        return findAtom((short)0);
    }

    public final NamedStringAtom getSecondName() {
        return findAtom((short)1);
    }

    private static final int[] childOrder = new int[] {
            4026,
            0,
            4026,
            1
    };

    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }
}
