/*
 * Reads and writes a tagged record (Node2): an int index followed by a payload whose layout
 * depends on that index. Indices 1 to 5 hold an interval, 0x10000000 holds a matrix wrapped in a
 * Snapshot, and 0x10000001 holds a polygon. For any other index, nothing more is read or written,
 * and the target is null on read. The writer mirrors the reader case by case, so the two stay
 * aligned in the stream.
 */
package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with records.
 */
public final class RecordCodec
{
    
    /**
     * Reads a record.
     * 
     * @param reader The reader.
     * 
     * @return The record.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Node2 readRecord(com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.Node2 rec = new com.belvovio.signature.internal.c.a.a.g.records4.Node2();
        rec.setIndex(reader.readInt());
        com.belvovio.signature.internal.c.a.a.g.records4.Element2 tag = null;
        // The interval kind passed on is the index minus one, so index 1 reads kind 0 and index 5
        // reads kind 4.
        switch (rec.getIndex())
        {
            case 1:
                tag = IntervalCodec.readInterval(0, reader);
            break;
            
            case 2:
                tag = IntervalCodec.readInterval(1, reader);
            break;
            
            case 3:
                tag = IntervalCodec.readInterval(2, reader);
            break;
            
            case 4:
                tag = IntervalCodec.readInterval(3, reader);
            break;
            
            case 5:
                tag = IntervalCodec.readInterval(4, reader);
            break;
            
            case 0x10000000:
                com.belvovio.signature.internal.c.a.a.g.records4.Snapshot matr = new com.belvovio.signature.internal.c.a.a.g.records4.Snapshot();
                matr.setMatrix(RectCodec2.readRect(reader));
                tag = matr;
            break;
            
            case 0x10000001:
                tag = PolygonCodec.readPolygon(reader);
            break;
        }
        
        // For unmatched indices, tag is still null here, so the record keeps only its index.
        rec.setTarget(tag);
        return rec;
    }
    
    /**
     * Writes a record.
     * 
     * @param rec The record.
     * @param writer The writer.
     */
    public static void writeRecord(com.belvovio.signature.internal.c.a.a.g.records4.Node2 rec, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        writer.writeInt(rec.getIndex());
        // Cases 1 to 5 share one writer because the kind is recovered from the index already
        // written. Only the payload follows it.
        switch (rec.getIndex())
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                IntervalCodec.writeInterval(com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<com.belvovio.signature.internal.c.a.a.g.records4.Pair>cast(rec.getTarget(), com.belvovio.signature.internal.c.a.a.g.records4.Pair.class), writer);
            break;
            
            case 0x10000000:
                // Only the Snapshot's matrix is written, matching the read side, which builds a
                // new Snapshot around it.
                RectCodec2.writeRect(com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<com.belvovio.signature.internal.c.a.a.g.records4.Snapshot>cast(rec.getTarget(), com.belvovio.signature.internal.c.a.a.g.records4.Snapshot.class).getMatrix(), writer);
            break;
            
            case 0x10000001:
                PolygonCodec.writePolygon(com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<com.belvovio.signature.internal.c.a.a.g.records4.Link>cast(rec.getTarget(), com.belvovio.signature.internal.c.a.a.g.records4.Link.class), writer);
            break;
        }
    }
}
