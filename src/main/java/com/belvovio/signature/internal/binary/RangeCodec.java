package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with ranges.
 */
public final class RangeCodec
{
    
    /**
     * Reads a range.
     * 
     * @param reader The reader.
     * 
     * @return The range.
     */
    public static com.belvovio.signature.internal.core.lib.shared.graphics.records4.Range readRange(com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.core.lib.shared.graphics.records4.Range range = new com.belvovio.signature.internal.core.lib.shared.graphics.records4.Range();
        range.setStart(reader.readInt());
        range.setEnd(reader.readInt());
        return range;
    }
}
