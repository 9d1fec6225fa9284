package com.belvovio.signature.internal.tiff3;

/**
 * The image resource section info.
 * 
 */
public class PsdSectionInfo
{
    /**
     * Nothing in this class assigns it, so it reads 0 unless set elsewhere.
     */
    private int size;

    /**
     * Gets the section length info.
     * 
     */
    public final int getSize()
    {
        return this.size;
    }
}
