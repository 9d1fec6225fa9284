package com.belvovio.signature.internal.ppt.records;

/**
 * Container record of type 0x0FCC holding the embedded object records.
 */
public class ExEmbedContainer extends ContainerRecord4 implements ShapeContainerSource
{
    
    /**
     * The array holds pairs of record type and instance. 4026 appears three times with instances
     * 1, 2 and 3, matching the three named atoms added by the default constructor.
     */
    private static final int[] childTypes = new int[] {
        4045,
        Integer.MAX_VALUE,
        4035,
        Integer.MAX_VALUE,
        4026,
        1,
        4026,
        2,
        4026,
        3,
        4033,
        Integer.MAX_VALUE };
    
    /**
     * Initializes a new instance of the {@link ExEmbedContainer} class.
     */
    public ExEmbedContainer()
    {
        getHeader().setId(4044);
        // Default children are one 4045 record, one 4035 record and three "Object" atoms with
        // instances 1, 2 and 3. No 4033 record is created.
        getChildren().addItem(new ScalingRecord());
        getChildren().addItem(new TextStyleRecord());
        getChildren().addItem(new NamedStringAtom("Object", (short) 1));
        getChildren().addItem(new NamedStringAtom("Object", (short) 2));
        getChildren().addItem(new NamedStringAtom("Object", (short) 3));
    }
    
    /**
     * Initializes a new instance of the {@link ExEmbedContainer} class without children.
     * @param length not used
     */
    public ExEmbedContainer(int length)
    {
        // The length is ignored and no children are added, so every getter may find nothing.
        getHeader().setId(4044);
    }
    
    /**
     * Returns the slide list of the ExEmbedContainer.
     * @return the slide list of the ExEmbedContainer
     */
    public final ScalingRecord getSlideList()
    {
        return (ScalingRecord) findChild(4045);
    }
    
    /**
     * Returns the main shape record of the ExEmbedContainer.
     * @return the main shape record of the ExEmbedContainer
     */
    @Override
    public final TextStyleRecord getMainShape()
    {
        return (TextStyleRecord) findChild(4035);
    }
    
    /**
     * Gets the background shape.
     * @see ShapeContainerSource#getBackgroundShape()
     */
    @Override
    public final NamedStringAtom getBackgroundShape()
    {
        // Instance 1 is background, 2 is placeholder and 3 is notes, matching the child order
        // array.
        return findAtom((short) 1);
    }
    
    /**
     * Gets the placeholder shape.
     * @see ShapeContainerSource#getPlaceholderShape()
     */
    @Override
    public final NamedStringAtom getPlaceholderShape()
    {
        return findAtom((short) 2);
    }
    
    /**
     * Gets the notes shape.
     * @see ShapeContainerSource#getNotesShape()
     */
    @Override
    public final NamedStringAtom getNotesShape()
    {
        return findAtom((short) 3);
    }
    
    /**
     * Returns the child record of type 4033.
     * @return the child record of type 4033
     */
    
    public final PersistDirectory getExEmbedStrings()
    {
        // The default constructor does not create this record.
        return (PersistDirectory) findChild(4033);
    }
    
    /**
     * Gets ordered child types
     * @return an order of child types
     */
    @Override
    protected int[] getChildOrder()
    {
        return childTypes;
    }
}
