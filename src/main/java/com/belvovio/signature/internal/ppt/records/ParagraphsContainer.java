/*
 * A container record of type 1043 whose only default child is a fill style built from preset 1.
 * Its child-order table names only type 0x3FD (1021).
 */
package com.belvovio.signature.internal.ppt.records;

/** 
 PowerPoint-specific record implementation.
*/
public class ParagraphsContainer extends ContainerRecord4
{
     private static final int[] CHILD_ORDER = new int[]{(int) 0x3FD, Integer.MAX_VALUE};

    ParagraphsContainer()
    {
        getHeader().setType(1043);
    }

    final void addDefaultItems()
    {
        // Mirrors ParagraphPropertyList's fill-style default, but uses preset 1 instead of 0.
        FillStyleRecord fillStyle = new FillStyleRecord();
        fillStyle.applyPreset(1);
        fillStyle.getHeader().setVersion((byte)0);
        fillStyle.getHeader().setInstance((short)0);
        getChildren().addItem(fillStyle);
    }

    @Override
    protected int[] getChildOrder()
    {
        return CHILD_ORDER;
    }
}
