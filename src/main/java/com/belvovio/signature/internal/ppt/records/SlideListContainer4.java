/*
 * Container of type 4116 whose childOrder lists types 4081 and 2022. getClientData casts the
 * type-4081 child to FileHeaderRecord.
 */
package com.belvovio.signature.internal.ppt.records;

public class SlideListContainer4 extends ContainerRecord4
{
    private static final int[] childOrder = new int[]{ 4081, Integer.MAX_VALUE, 2022, Integer.MAX_VALUE };

    public SlideListContainer4()
    {
        getHeader().setType(4116);
    }

    public final FileHeaderRecord getClientData()
    {
        return (FileHeaderRecord) findChild(4081);
    }

    @Override
    protected int[] getChildOrder()
    {
        return childOrder;
    }
}
