package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with array records.
 */
public final class ArrayRecordCodec
{
    
    /**
     * Reads a array record.
     * 
     * @param reader The reader.
     * 
     * @return The array record.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Gradient readArrayRecord(com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.Gradient rec = new com.belvovio.signature.internal.c.a.a.g.records4.Gradient();
        int count = reader.readInt();
        if (count < 0 || (long) count * 8 > reader.getStream().getLength() - reader.getStream().getPosition())
            throw new com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException("Invalid point count.");
        if (count > 0)
            rec.setStops(PointCodec2.readPoints(count, reader));
        
        return rec;
    }
    
    /**
     * Writes a array record.
     * 
     * @param rec The array record.
     * @param writer The writer.
     */
    public static void writeArrayRecord(com.belvovio.signature.internal.c.a.a.g.records4.Gradient rec, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        writer.writeInt(rec.getStops().length);
        if (rec.getStops().length > 0)
            PointCodec2.writePoints(rec.getStops(), writer);
        
    }
}
