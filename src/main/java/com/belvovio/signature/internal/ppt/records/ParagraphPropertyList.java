/*
 * A container record of type 1018 that can fill itself with four default children. It returns its
 * 1021 child as a FillStyleRecord. It also supplies a fixed child-order table to ContainerRecord4.
 */
package com.belvovio.signature.internal.ppt.records;

/** 
 PowerPoint-specific record implementation.
*/
public class ParagraphPropertyList extends ContainerRecord4
{
     /**
      * The table lists 0x3FE (1022), 0x3FD (1021) and 0x3FB (1019), each followed by
      * Integer.MAX_VALUE, and ends with 7. 1021 is the type getFillStyle searches for.
      */
     private static final int[] CHILD_ORDER = new int[]{(int) 0x3FE, Integer.MAX_VALUE, (int) 0x3FD, Integer.MAX_VALUE, (int) 0x3FB, 7};

    ParagraphPropertyList()
    {
        getHeader().setType(1018);
    }

    /**
     * The constructor does not call this, so the defaults appear only when a caller invokes it.
     * Children are added in this order: text flags, fill style, then two chart elements.
     */
    final void addDefaultItems()
    {
        TextFlagsRecord textFlags = new TextFlagsRecord();
        // The text flags are marked set before the header version and instance are both zeroed.
        textFlags.markSet();
        textFlags.getHeader().setVersion((byte)0);
        textFlags.getHeader().setInstance((short)0);
        getChildren().addItem(textFlags);

        FillStyleRecord fillStyle = new FillStyleRecord();
        // The fill style starts from preset 0. ParagraphsContainer uses preset 1.
        fillStyle.applyPreset(0);
        fillStyle.getHeader().setVersion((byte)0);
        fillStyle.getHeader().setInstance((short)0);
        getChildren().addItem(fillStyle);

        ChartElement2 chartElement = new ChartElement2();
        chartElement.setIndex(0);
        chartElement.getHeader().setVersion((byte)0);
        getChildren().addItem(chartElement);

        // The second chart element differs only by index 1. Neither chart element has its instance
        // changed.
        ChartElement2 chartElement2 = new ChartElement2();
        chartElement2.setIndex(1);
        chartElement2.getHeader().setVersion((byte)0);
        getChildren().addItem(chartElement2);
    }

    public final FillStyleRecord getFillStyle()
    {
        // The plain cast throws a ClassCastException if child 1021 is another record class. A null
        // result passes through as null.
        return (FillStyleRecord) findChild(1021);
    }

    @Override
    protected int[] getChildOrder()
    {
        return CHILD_ORDER;
    }
}
