package com.belvovio.signature.internal.ppt.records;

public class DocumentContainer2 extends ContainerRecord4 implements ShapeContainerSource {

    /**
     * <p>
     * Constructor for DocumentContainer2.</p>
     */
    public DocumentContainer2() {
        // Defaults are added in childTags order: a LongRecord, a TextStyleRecord, then three
        // "Object" atoms with instances 1, 2 and 3.
        getHeader().setType(0x0FCE);
        getChildren().addItem(new LongRecord());
        getChildren().addItem(new TextStyleRecord());
        getChildren().addItem(new NamedStringAtom("Object", (short) 1));
        getChildren().addItem(new NamedStringAtom("Object", (short) 2));
        getChildren().addItem(new NamedStringAtom("Object", (short) 3));
    }

    /**
     * <p>
     * Constructor for DocumentContainer2 without default children.</p>
     *
     * @param instance a int.
     */
    public DocumentContainer2(final int instance) {
        // instance is not used; this overload sets the type only and adds no children.
        getHeader().setType(0x0FCE);
    }

    /**
     * <p>
     * getExObjectList.</p>
     *
     * @return a {@link LongRecord} object.
     */
    public final LongRecord getExObjectList() {
        return (LongRecord) findChild(0x0FD1);
    }

    /**
     * <p>
     * getMainShape.</p>
     *
     * @return the main shape child.
     */
    @Override
    public final TextStyleRecord getMainShape() {
        return (TextStyleRecord) findChild(0x0FC3);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final NamedStringAtom getBackgroundShape() {
        // Background, placeholder and notes atoms share a type and are told apart only by instance
        // 1, 2 and 3.
        return findAtom((short) 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final NamedStringAtom getPlaceholderShape() {
        return findAtom((short) 2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final NamedStringAtom getNotesShape() {
        return findAtom((short) 3);
    }

    /**
     * <p>
     * getPersistDirectory.</p>
     *
     * @return a {@link PersistDirectory} object.
     */
    public final PersistDirectory getPersistDirectory() {
        return (PersistDirectory) findChild(0x0FC1);
    }

    /**
     * Type/instance pairs; the three 0x0FBA entries differ only by instance, and 0x0FC1 comes
     * last. (short) 1 widens to int 1.
     */
    private static final int[] childTags = {0x0FD1, Integer.MAX_VALUE,
            0x0FC3, Integer.MAX_VALUE,
            0x0FBA, (short) 1,
            0x0FBA, (short) 2,
            0x0FBA, (short) 3,
            0x0FC1, Integer.MAX_VALUE};

    /**
     * <p>
     * Getter for the field <code>childOrder</code>.</p>
     *
     * @return the child record order.
     */
    @Override
    protected int[] getChildOrder() {
        return childTags;
    }
}
