package com.belvovio.signature.internal.ppt.records;

/**
 * Container record of type 0xF130 with two optional child records.
 */
public class PptSlideBodyContainer extends ContainerRecord4
{
    
    /**
     * Initializes a new instance of the {@link PptSlideBodyContainer} class.
     */
    public PptSlideBodyContainer()
    {
        // 61744 is 0xF130, the record type named in the class comment.
        super(61744);
        getHeader().setVersion((byte) 0xF);
    }
    
    /**
     * The array holds pairs of record type and instance. 61753 (0xF139) is ordered before 61738
     * (0xF12A).
     */
    private static final int[] childTypes = new int[] { 61753,
                                                       Integer.MAX_VALUE,
                                                       61738,
                                                       Integer.MAX_VALUE };
    
    /**
     * Returns the child record of type 0xF139.
     * 
     * @return the SlideBody child
     */
    public final ColorAtomRecord getSlideBody()
    {
        // The cast throws if a child of this type has a different class.
        return (ColorAtomRecord) findChild(61753);
    }
    
    /**
     * Returns the child record of type 0xF12A.
     * 
     * @return the NotesBody child
     */
    public final DrawingGroupContainer getNotesBody()
    {
        return (DrawingGroupContainer) findChild(61738);
    }
    
    /**
     * Returns the child ordering array for this container.
     * 0xF139 comes first, then 0xF12A.
     * 
     * @return the ordered child types
     */
    @Override
    protected int[] getChildOrder()
    {
        return childTypes;
    }
}
