package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with extended records.
 */
public final class ExtendedRecordCodec
{
    
    /**
     * Reads an extended record.
     * @param length The length.
     * @param reader The reader.
     * @return The extended record.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Reference readExtended(int length, com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.Reference res = new com.belvovio.signature.internal.c.a.a.g.records4.Reference();
        res.setStart(reader.readInt());
        res.setEnd(reader.readInt());
        res.setTarget(OptionalDataCodec.readOptional(res.getStart(), length - 8, reader));
        return res;
    }
    
    /**
     * Writes a extended record.
     * @param record The extended record.
     * @param writer The writer.
     * @param counter The counter.
     */
    public static void writeExtended(com.belvovio.signature.internal.c.a.a.g.records4.Reference record, com.belvovio.signature.internal.io.BinaryWriter writer, com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter counter)
    {
        writer.writeInt(record.getStart());
        writer.writeInt(record.getEnd());
        OptionalDataCodec.writeOptional(record.getTarget(), record.getStart(), writer, counter);
    }
}
