/*
 * A type-4055 container whose getters fetch children by type or by atom instance. getRoot returns
 * the 4051 child; getFirst, getSecond and getThird return the atoms with instance 0, 1 and 3.
 * getChildOrder supplies the fixed defaults table.
 */
package com.belvovio.signature.internal.ppt.records;

public class RootRecord extends ContainerRecord4
{

    private static final int[] defaults = new int[] { 4051, 2147483647, 4026, 0, 4026, 1, 4026, 3 };

    public RootRecord()
    {
        getHeader().setRecordType(4055);
    }

    public final LongValueRecord4 getRoot()
    {
        return (LongValueRecord4) findChild(4051);
    }

    public final NamedStringAtom getFirst()
    {
        return findAtom((short) 0);
    }

    public final NamedStringAtom getSecond()
    {
        return findAtom((short) 1);
    }

    public final NamedStringAtom getThird()
    {
        return findAtom((short) 3);
    }

    @Override
    protected int[] getChildOrder()
    {
        return defaults;
    }
}
