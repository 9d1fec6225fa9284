package com.belvovio.signature.internal.ppt.records;

/**
 * Record of type 0xF121.
 */
public class PptHeadersFootersAtomHolder extends ByteArrayRecord
{
    
    /**
     * Initializes a new instance of the {@link PptHeadersFootersAtomHolder} class.
     */
    public PptHeadersFootersAtomHolder()
    {
        // 61729 is 0xF121, the type named in the class comment.
        super(61729);
    }
}
