/*
 * Container record of type 4110 whose accessors fetch the children of type 4100 and 4114, cast to
 * their record classes; getChildOrder returns the fixed child type order.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeGroupRecord extends ContainerRecord4
{
    ShapeGroupRecord()
    {
        getHeader().setType(4110);
    }

    public final DocumentFlagsAtom getGroupProperties()
    {
        return (DocumentFlagsAtom) findChild(4100);
    }

    public final TimeRangeAtom getGroupChild()
    {
        return (TimeRangeAtom) findChild(4114);
    }

    @Override
    protected int[] getChildOrder()
    {
        return childTypes;
    }

    private static final int[] childTypes =
            {
                    4100, Integer.MAX_VALUE, 4114, Integer.MAX_VALUE
            };
}
