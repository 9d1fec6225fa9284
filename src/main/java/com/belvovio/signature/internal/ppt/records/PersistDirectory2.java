/*
 * Pairs a TextMeasurer3 part with a PersistEntries part and serializes them back to back. read and
 * write both handle the measurer first and the entries second. getRecordSize sums the two sizes.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Persist Directory object
 */
public class PersistDirectory2
{
    private final TextMeasurer3 measurer = new TextMeasurer3();
    private final PersistEntries entries = new PersistEntries();
    
    public TextMeasurer3 getPersistDirectoryAtom()
    {
        return this.measurer;
    }
    
    /**
     * The order must match write, because the measurer's bytes precede the entries in the stream.
     */
    void read(BinaryReader reader)
    {
        this.measurer.read(reader);
        this.entries.read(reader);
    }
    
    void write(BinaryWriter writer)
    {
        this.measurer.write(writer);
        this.entries.write(writer);
    }
    
    int getRecordSize()
    {
        int sz = 0;
        sz += this.measurer.getSize();
        sz += entries.getSize();
        
        return sz;
    }
    
}
