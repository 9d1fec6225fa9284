/*
 * Moniker stream entry made of two blocks: an ANSI path with an optional Unicode short path, then
 * a long ANSI path with optional Unicode extra data. read parses each block as a UInt32 count, a
 * string from PptHelper.readString and, when the count exceeds the string length plus one, a
 * trailing Unicode block. write emits the same shape, with the counts recomputed from the current
 * strings, and getSize adds up those pieces, counting Unicode strings at two bytes per char.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import java.io.ByteArrayOutputStream;

/**
 * File moniker
 * 
 */
public final class FileMoniker extends StorageEntry
{
    private long flags;

    @Override
    public ClassType getStream() {
        return MonikerFactory.FILE_MONIKER;
    }


    /**
     * Gets the size of ANSI file name (including terminating 0x00)
     */
    public final long getPathSize()
    {
        // Counts the path's chars plus one for the terminating zero byte, so a null or empty path
        // gives 1 and "abc" gives 4.
        return ((path != null ? path.length() : 0) + 1) & 0xffffffffL;
    }

    private String shortPath;

    /**
     * Gets short path.
     * 
     */
    public final String getShortPath()
    {
        return shortPath;
    }

    private String path;

    /**
     * Gets the ANSI path.
     * 
     */
    public final String getPath()
    {
        return path;
    }
    /**
     * Sets the ANSI path.
     * 
     * @param value The value to set.
     */
    public final void setPath(String value)
    {
        path = value;
    }

    private long longSize;
    private String longPath;

    /**
     * Gets the long path (when CBLong is different from CBAnsi)
     * 
     */
    public final String getLongPath()
    {
        return longPath;
    }
    /**
     * Sets the long path (when CBLong is different from CBAnsi)
     * 
     * @param value The value to set.
     */
    public final void setLongPath(String value)
    {
        longPath = value;
    }

    private String extraData;

    /**
     * Gets the extra data
     */
    public final String getExtraData()
    {
        return extraData;
    }

    /**
     * Gets the long path size.
     * 
     */
    public final long getLongPathSize()
    {
        return ((longPath != null ? longPath.length() : 0) + 1) & 0xffffffffL;
    }

    @Override
    /**
     * Gets total size of this moniker stream
     */
    public long getSize()
    {
        // Four bytes for each count, the two counted ANSI strings, and two bytes per char of each
        // Unicode string. For path "abc" and nothing else set, this is 4 + 4 + 0 + 4 + 1 + 0 = 13.
        long res = (4L + ((getPathSize()) & 0xffffffffL)) & 0xffffffffL;
        res = (res + (((shortPath == null ? 0 : shortPath.length() * 2)) & 0xffffffffL)) & 0xffffffffL;
        res = (res + 4) & 0xffffffffL;
        res = (res + (getLongPathSize())) & 0xffffffffL;
        res = (res + ((extraData == null ? 0 : extraData.length() * 2) & 0xffffffffL)) & 0xffffffffL;
        return res & 0xffffffffL;
    }

    @Override
    /**
     * Reads this moniker object
     * 
     * @param reader The reader
     */
    public void read(BinaryReader reader)
    {
        flags = reader.readUInt32();
        path = PptHelper.readString(reader);

        // A count larger than the string plus its terminator means a Unicode block follows.
        // Otherwise nothing more is read, and shortPath keeps whatever value it already had.
        if ((flags & 0xffffffffL) > path.length() + 1)
        {
            // With flags 20 and path "abc", the block is (20 - 3) / 2 = 8 bytes.
            byte[] bt = readBlock(reader, ((((flags & 0xffffffffL) - path.length()) & 0xffffffffL)) / 2 & 0xffffffffL);
            shortPath = Encoding2.getUnicode().decode(bt);
        }
        longSize = reader.readUInt32();
        longPath = PptHelper.readString(reader);

        // Same test for the second block: any surplus beyond longPath and its terminator is read
        // as Unicode extra data.
        if ((longSize & 0xffffffffL) > longPath.length() + 1)
        {
            byte[] bt = readBlock(reader, ((((longSize & 0xffffffffL) - longPath.length()) & 0xffffffffL)) / 2 & 0xffffffffL);
            extraData = Encoding2.getUnicode().decode(bt);
        }
    }

    /**
     * Reads up to count bytes in chunks of at most 4096 and stops at the first short chunk, so the
     * result can be shorter than asked. A count of zero or less gives an empty array.
     */
    private static byte[] readBlock(BinaryReader reader, long count)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (count > 0)
        {
            int wanted = (int) Math.min(count, 4096L);
            byte[] chunk = reader.readBytes(wanted);
            out.write(chunk, 0, chunk.length);
            if (chunk.length < wanted)
                break;
            count -= chunk.length;
        }
        return out.toByteArray();
    }

    @Override
    /**
     * Writes moniker stream
     * 
     * @param writer The writer
     */
    public void write(BinaryWriter writer)
    {
        // The count comes from the current path, not from the flags value read earlier.
        writer.writeUInt32(getPathSize());

        // Path bytes are written only for a non-empty path. A null path still gets the count 1 and
        // the zero byte below.
        if ((getPathSize() & 0xffffffffL) > 1)
            writer.writeBytes(Encoding2.getEncoding(1252).getBytes(getPath()));

        // This is the terminator counted by the +1 in getPathSize.
        writer.writeByte((byte) 0);

        if (!StringHelper.isNullOrEmpty(getShortPath()))
            writer.writeBytes(Encoding2.getUnicode().getBytes(getShortPath()));
        writer.writeUInt32(getLongPathSize());

        if ((getLongPathSize() & 0xffffffffL) > 1)
            writer.writeBytes(Encoding2.getEncoding(1252).getBytes(getLongPath()));

        writer.writeByte((byte) 0);

        if (!StringHelper.isNullOrEmpty(getExtraData()))
            writer.writeBytes(Encoding2.getUnicode().getBytes(getExtraData()));
    }

    @Override
    public String getName()
    {
        return StringHelper.format("{0}{1}", getPath(), getLongPath());
    }
}
