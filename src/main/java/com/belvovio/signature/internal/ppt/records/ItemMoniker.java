/*
 * Item moniker stream: a UInt32 size, the item name, and an optional 24-byte block made of a
 * 16-byte class id and two UInt32 values. read keeps that block only when size equals the name
 * length plus 24, and skips any other surplus. write emits the block only when all three parts are
 * set, and getStoredSize counts the bytes write emits after the size field.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Item moniker
 * 
 */
public final class ItemMoniker extends StorageEntry
{
    @Override
    public ClassType getStream() {
        return MonikerFactory.ITEM_MONIKER;
    }

    private long size;

    /**
     * Gets this moniker total size
     */
    public final long getStoredSize()
    {
        // Encoded name bytes plus one for the zero byte write appends. A 4-byte encoded name gives
        // 5, or 29 with the optional block.
        long len = ((((long) Encoding2.getUnicode().getBytes(getItemName()).length + 1) & 0xffffffffL) & 0xffffffffL);
        if (classId.getHasValue() && firstValue.getHasValue() && secondValue.getHasValue())
        {
            len = len + 24;
        }
        return len & 0xffffffffL;
    }

    private String itemName;

    /**
     * Gets the name of the item.
     */
    public final String getItemName()
    {
        return itemName;
    }
    /**
     * Sets the name of the item.
     * 
     * @param value The value to set.
     */
    public final void setItemName(String value)
    {
        itemName = value;
    }

    /**
     * Gets moniker size
     * 
     */
    @Override
    public long getSize()
    {
        return getStoredSize();
    }

    private Nullable<ClassType> classId = new Nullable<ClassType>();
    private Nullable<Long> firstValue = new Nullable<Long>();
    private Nullable<Long> secondValue = new Nullable<Long>();

    /**
     * Reads this item moniker
     * 
     * @param reader The reader
     */
    @Override
    public void read(BinaryReader reader)
    {
        size = reader.readUInt32();
        setItemName(readName(reader));

        // The name is re-encoded from the decoded string, not measured from the bytes readName
        // consumed.
        int nameLen = Encoding2.getUnicode().getBytes(getItemName()).length + 1;
        // Only an exact surplus of 24 is read as the class id and two values. With nameLen 5, size
        // 29 reads the block, size 10 skips 5 bytes, and size 5 or less reads nothing more.
        if ((size & 0xffffffffL) == nameLen + 24)
        {
            classId = new Nullable<ClassType>(new ClassType(reader.readBytes(16)));
            firstValue = new Nullable<Long>(reader.readUInt32());
            secondValue = new Nullable<Long>(reader.readUInt32());
        }
        else if ((size & 0xffffffffL) > nameLen)
        {
            skipBytes(reader, (size & 0xffffffffL) - nameLen);
        }
    }

    /**
     * Discards up to count bytes in chunks of at most 4096, stopping early at the first short
     * chunk.
     */
    private static void skipBytes(BinaryReader reader, long count)
    {
        while (count > 0)
        {
            int wanted = (int) Math.min(count, 4096L);
            byte[] chunk = reader.readBytes(wanted);
            if (chunk.length < wanted)
                break;
            count -= chunk.length;
        }
    }

    /**
     * Reads chars until two zero chars arrive in a row and drops every zero char. So 'a', 0, 'b',
     * 0, 0 yields "ab", and a lone zero between chars does not end the name.
     */
    private String readName(BinaryReader reader)
    {
        TextBuilder2 strBuilder = new TextBuilder2();
        char ch = reader.readChar();
        char prevCh;
        while (true)
        {
            if (ch != '\0')
            {
                strBuilder.append(ch);
            }
            prevCh = ch;
            ch = reader.readChar();
            if (prevCh == '\0' && ch == '\0')
            {
                break;
            }
        }

        return strBuilder.toString();
    }

    /**
     * Writes this moniker stream
     * 
     * @param writer The writer
     */
    @Override
    public void write(BinaryWriter writer)
    {
        writer.writeUInt32(getStoredSize());
        writer.writeBytes(Encoding2.getUnicode().getBytes(getItemName()));
        writer.writeByte((byte) 0);
        // The block is written only when all three parts are present, matching the +24 in
        // getStoredSize.
        if (classId.getHasValue() && firstValue.getHasValue() && secondValue.getHasValue())
        {
            writer.writeBytes(classId.getValue().getBytes());
            writer.writeUInt32(firstValue.getValue());
            writer.writeUInt32(secondValue.getValue());
        }
    }

    @Override
    public String getName()
    {
        return getItemName();
    }
}
