/*
 * Container record of type 4109 that finds its property child by type 4100 and a style atom
 * through findAtom with 0; getChildOrder supplies the fixed child type sequence.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeContainer extends ContainerRecord4
{
    ShapeContainer()
    {
        getHeader().setType(4109);
    }

    public final DocumentFlagsAtom getShapeProperties()
    {
        return (DocumentFlagsAtom)findChild(4100);
    }

    public final NamedStringAtom getShapeStyle()
    {
        return findAtom((short)0);
    }

    @Override
    protected int[] getChildOrder()
    {
        return childTypes;
    }

    private static final int[] childTypes =
    {
        4100, Integer.MAX_VALUE, 4026, 
        0
    };
}
