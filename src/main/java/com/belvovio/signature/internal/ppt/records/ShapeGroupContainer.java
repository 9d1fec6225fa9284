package com.belvovio.signature.internal.ppt.records;

public class ShapeGroupContainer extends ContainerRecord4 {

    /**
     * <p>
     * Constructor for ShapeGroupContainer.</p>
     */
    public ShapeGroupContainer() {
        super(0xF125);
    }

    /**
     * <p>
     * Constructor for ShapeGroupContainer.</p>
     *
     * @param instance a int.
     */
    public ShapeGroupContainer(int instance) {
        super(0xF125);
        // Differs from the no-argument constructor only by the header instance; the type stays
        // 0xF125.
        header.setInstance((short) instance);
    }

    /**
     * Gets the GuidRecord2 child.
     *
     * @return a value.
     */
    public final GuidRecord2 getShapeProperties() {
        return (GuidRecord2) findChild(0xF128);
    }

    /**
     * <p>
     * Getter for the field <code>clientData</code>.</p>
     *
     * @return the client data child.
     */
    public final TimeVisualContainer getClientData() {
        // A plain cast, so a 0xF13C child of another class throws ClassCastException.
        return (TimeVisualContainer) findChild(0xF13C);
    }

    /**
     * Read as type/instance pairs: 0xF128 before 0xF13C, both with Integer.MAX_VALUE in the
     * instance slot.
     */
    private static final int[] childTags = {0xF128, Integer.MAX_VALUE,
            0xF13C, Integer.MAX_VALUE};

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
