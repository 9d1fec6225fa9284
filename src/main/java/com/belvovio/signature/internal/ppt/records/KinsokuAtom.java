package com.belvovio.signature.internal.ppt.records;

/**
 Kinsoku container record (RT_Kinsoku).
*/
public class KinsokuAtom extends ContainerRecord4 {
    /**
     Default children order: RT_KinsokuAtom, then two RT_CString records.
    */
    private static final int[] defaults = {4050, Integer.MAX_VALUE, 4026, 0, 4026, 1};

    /**
     Initializes a new instance of the {@link KinsokuAtom} class.
    */
    public KinsokuAtom() {
        // RT_Kinsoku
        getHeader().setRecordType(4040);
        // New Kinsoku containers always carry header instance 2 along with record type 4040.
        getHeader().setInstance((short) 2);
    }

    /**
     Get default children order.

     @return Children order.
    */
    @Override
    protected int[] getChildOrder() {
        // The same static array is shared by every instance, so callers must not modify it.
        return defaults;
    }
}
