package com.belvovio.signature.internal.ppt.records;

/**
 * Shape accessors every shape container must provide. ShapeGroupContainer answers them from its
 * first child and returns null for getShapeStyle.
 */
public abstract class ShapeContainerBase extends ContainerRecord4 {
    /**
     * Gets the text body record.
     *
     * @return BoundsRecord2.
     */
    public abstract BoundsRecord2 getTextBody();

    /**
     * Gets the line format.
     *
     * @return ShapeOptions.
     */
    public abstract ShapeOptions getLineFormat();

    /**
     * Gets the text box container.
     *
     * @return PresetContainer.
     */
    public abstract PresetContainer getTextBox();

    /**
     * Gets shape style.
     *
     * @return PptHeadersFootersAtomHolder.
     */
    public abstract PptHeadersFootersAtomHolder getShapeStyle();

    /**
     * Gets shape presentation.
     *
     * @return TagsRecord.
     */
    public abstract TagsRecord getPresentation();

    /**
     * Gets shape hyperlink.
     *
     * @return RectangleRecord.
     */
    public abstract RectangleRecord getHyperlink();

    /**
     * Gets the anchor record.
     *
     * @return RectangleRecord2.
     */
    public abstract RectangleRecord2 getAnchorRecord();

    /**
     * Gets the text style container.
     *
     * @return ShapeRecordContainer.
     */
    public abstract ShapeRecordContainer getTextStyle();

    /**
     * Initializes a new instance of the {@link ShapeContainerBase} class.
     *
     * @param containerType Type of the container.
     */
    ShapeContainerBase(int containerType) {
        // containerType is passed straight to ContainerRecord4.
        super(containerType);
    }
}
