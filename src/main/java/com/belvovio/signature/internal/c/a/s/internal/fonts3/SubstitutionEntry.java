package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * The substitution entry.
 */
public class SubstitutionEntry
{
    /**
     * The index.
     */
    private int index; 
    
    /**
     * The anchor.
     */
    private Anchor anchor;
    
    /**
     * Creates a new instance of <see cref="SubstitutionEntry"/> class.
     */
    public SubstitutionEntry(int index, Anchor anchor)
    {
        this.index = index;
        this.anchor = anchor;
    }
    
    /**
     * Gets the index.
     */
    public final int getIndex()
    {
        return index;
    }
    
    /**
     * Gets the anchor.
     */
    public final Anchor getAnchor()
    {
        return anchor;
    }
}
