/*
 * A type-1023 container whose child order names type 1024, with helpers that add or look up an
 * ItemRecord child.
 */
package com.belvovio.signature.internal.ppt.records;

public class DocumentContainer6 extends ContainerRecord4 {
    private static final int[] childOrder = new int[]{1024, Integer.MAX_VALUE};

    DocumentContainer6() {
        getHeader().setRecordType(1023);
    }

    public final void addItem4() {
        ItemRecord record = new ItemRecord();
        getChildren().addItem(record);
    }

    /**
     * Casts the findChild result for type 1024 directly, with no tryCast check.
     */
    public final ItemRecord getItem() {
        return (ItemRecord) findChild(1024);
    }

    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }
}
