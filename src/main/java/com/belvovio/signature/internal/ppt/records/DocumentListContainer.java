/*
 * Container record of type 0x07D0 whose children are saved in the order given by childOrder.
 * populateDefaults fills a fresh container with a default set of six children, and the getters
 * find children by type, or by type and instance for the two 0x3FA lists. getItemHolder caches the
 * 0x1388 child and creates that child only when the container reports itself modified.
 */
package com.belvovio.signature.internal.ppt.records;

/**
 * Container record of type 2000 with a fixed order of child records.
 */
public class DocumentListContainer extends ContainerRecord4 {
    private ItemHolder itemHolder;
    /**
     * Entries come in pairs: a child type, then a second value. 0x3FA appears once with 0 and once
     * with 1, the same instances populateDefaults gives its two ParagraphPropertyList children.
     */
    private static final int[] childOrder = new int[]{
            0x1388, Integer.MAX_VALUE, 0x414, 1,
            0x413, 1, 0x407, 1,
            0x3FA, 0, 0x3FA, 1,
            0x408, 1, 0x3FF, 1
    };

    public DocumentListContainer() {
        getHeader().setType(0x07D0);
    }

    public final void populateDefaults() {
        // Children are added in this method's own sequence; the order used when saving comes from
        // getChildOrder, not from this insertion order.
        ListRecordContainer container4 = new ListRecordContainer();
        container4.addNewChild();
        container4.getHeader().setVersion((byte) 0x0F);
        container4.getHeader().setInstance((short) 1);
        getChildren().addItem(container4);

        ParagraphPropertyList tpf1 = new ParagraphPropertyList();
        tpf1.addDefaultItems();
        tpf1.getHeader().setVersion((byte) 0x0F);
        tpf1.getHeader().setInstance((short) 0);
        getChildren().addItem(tpf1);

        // The second property list differs from the first only by instance 1, which is what lets
        // getRecord1018One tell the two apart.
        ParagraphPropertyList tpf = new ParagraphPropertyList();
        tpf.addDefaultItems();
        tpf.getHeader().setVersion((byte) 0x0F);
        tpf.getHeader().setInstance((short) 1);
        getChildren().addItem(tpf);

        ParagraphsContainer tpg = new ParagraphsContainer();
        tpg.initDefaults();
        tpg.getHeader().setVersion((byte) 0x0F);
        tpg.getHeader().setInstance((short) 1);
        getChildren().addItem(tpg);

        DocumentContainer6 dc = new DocumentContainer6();
        dc.addItem4();
        dc.getHeader().setInstance((short) 1);
        getChildren().addItem(dc);

        ItemHolder record34 = new ItemHolder();
        record34.setValue(0);
        record34.getHeader().setVersion((byte) 0x0F);
        record34.getHeader().setInstance((short) 0);

        getChildren().addItem(record34);
    }

    /**
     * Returns the child record of type 0x1388, creating it when allowed. Can be null.
     *
     * @return ItemHolder.
     */
    public final ItemHolder getItemHolder() {
        // Once a holder is found or created it is cached, so later changes to the child list are
        // not seen by this getter.
        if (itemHolder != null) {
            return itemHolder;
        }
        itemHolder = (ItemHolder) findChild(0x1388);
        // If the child is missing and the container is not modified, null is returned and nothing
        // is cached, so the next call searches again.
        if (itemHolder == null && isModified()) {
            itemHolder = new ItemHolder();
            itemHolder.setEnabled(true);
            insertChild(itemHolder);
        }
        return itemHolder;
    }

    /**
     * @return ListRecordContainer.
     */
    public final ListRecordContainer getRecord1044() {
        return (ListRecordContainer) findChild(0x414);
    }

    /**
     * @return ParagraphsContainer.
     */
    public final ParagraphsContainer getRecord1043() {
        return (ParagraphsContainer) findChild(0x413);
    }

    public final EndRecordAlt getRecord1031() {
        return (EndRecordAlt) findChild(0x407);
    }

    /**
     * Both lists share type 0x3FA, so a search by type alone could not choose between them; the
     * instance decides.
     */
    public final ParagraphPropertyList getRecord1018Zero() {
        return (ParagraphPropertyList) findChildByTypeAndInstance(0x3FA, (short) 0);
    }

    public final ParagraphPropertyList getRecord1018One() {
        return (ParagraphPropertyList) findChildByTypeAndInstance(0x3FA, (short) 1);
    }

    /**
     * @return TypedRecord.
     */
    public final TypedRecord getRecord1032() {
        return (TypedRecord) findChild(0x408);
    }

    /**
     * @return DocumentContainer6.
     */
    public final DocumentContainer6 getRecord1023() {
        return (DocumentContainer6) findChild(0x3FF);
    }

    /**
     * Child order for this record used to save children.
     *
     * @return The children record types in order of appearance in stream.
     */
    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }
}
