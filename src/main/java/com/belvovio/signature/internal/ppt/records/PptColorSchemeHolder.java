/*
 * Extended atom of type 195 that passes its length both to the base record and to the
 * ResolutionValue it holds.
 */
package com.belvovio.signature.internal.ppt.records;

public class PptColorSchemeHolder extends ExtendedAtomRecord
{
    
    private final ResolutionValue colorScheme;
    
    public PptColorSchemeHolder(long length)
    {
        super(195, false, length);
        
        colorScheme = new ResolutionValue(length);
    }
    
    public ResolutionValue getColorScheme()
    {
        return colorScheme;
    }
}
