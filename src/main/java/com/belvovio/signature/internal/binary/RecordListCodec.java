package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with record lists.
 */
public final class RecordListCodec
{
    
    /**
     * Reads a group that contains type and list of records.
     * @param reader The reader.
     * @param length The length.
     * @return The group.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Group2 readRecordList(com.belvovio.signature.internal.io.DataReader reader, int length)
    {
        long pos = reader.getStream().getPosition();
        com.belvovio.signature.internal.c.a.a.g.records4.Group2 result = new com.belvovio.signature.internal.c.a.a.g.records4.Group2();
        result.setOwner(HandleIo.readHandle(reader));
        int count = reader.readInt();
        com.belvovio.signature.internal.collections.sorted.ItemList2<com.belvovio.signature.internal.c.a.a.g.records4.Node2> coll = new com.belvovio.signature.internal.collections.sorted.ItemList2<com.belvovio.signature.internal.c.a.a.g.records4.Node2>();
        for (int i = 0; i < count + 1; i++)
        {
            coll.addItem(RecordCodec.readRecord(reader));
            if ((int)(reader.getStream().getPosition() - pos) >= length)
                break;
        }
        
        result.setMembers(coll.toArray(new com.belvovio.signature.internal.c.a.a.g.records4.Node2[0]));
        return result;
    }
    
    /**
     * Writes a group that contains type and list of records.
     * @param group The group.
     * @param writer The writer.
     */
    public static void writeRecordList(com.belvovio.signature.internal.c.a.a.g.records4.Group2 group, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        HandleIo.writeHandle(group.getOwner(), writer);
        writer.writeInt(group.getMembers().length - 1);
        for (com.belvovio.signature.internal.c.a.a.g.records4.Node2 item : group.getMembers())
        {
            RecordCodec.writeRecord(item, writer);
        }
        
    }
}
