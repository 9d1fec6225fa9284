package com.belvovio.signature.internal.ppt.records;

/**
 * Document record container.
 */
public class PptDocumentContainer2 extends DocumentContainer4
{
    /**
     * Initializes a new instance of the {@link PptDocumentContainer2} class.
     */
    public PptDocumentContainer2()
    {
        getHeader().setId(1008);
    }
    
    boolean autoCreate = true;
    
    /**
     * The array holds pairs of record type and instance. 1009 comes first; 2032 needs instance 1
     * and 4026 needs instance 3; 1063 comes last.
     */
    private static final int[] childTypes = new int[] { 1009,
                                                       Integer.MAX_VALUE,
                                                       1036,
                                                       Integer.MAX_VALUE,
                                                       2032,
                                                       1,
                                                       4026,
                                                       3,
                                                       5000,
                                                       Integer.MAX_VALUE,
                                                       1038,
                                                       Integer.MAX_VALUE,
                                                       1039,
                                                       Integer.MAX_VALUE,
                                                       1063,
                                                       Integer.MAX_VALUE };
    
    @Override
    protected int[] getChildOrder()
    {
        return childTypes;
    }
    
    /**
     * Returns the Document atom of the DocumentContainer.
     * @return the Document atom of the DocumentContainer
     */
    public final PptDocumentInfoHolder getDocumentAtom()
    {
        // The result must be a PptDocumentInfoHolder, or the cast throws.
        return (PptDocumentInfoHolder) getOrCreateChild(true);
    }
    
    /**
     * Returns the HeadersFootersContainer atom of the DocumentContainer.
     * @return the HeadersFootersContainer atom of the DocumentContainer
     */
    public final HeadersFootersContainer getHeadersFootersContainer()
    {
        // Unlike getDocumentAtom, this only looks up the child and never creates one.
        return (HeadersFootersContainer) findChild(1063);
    }
}
