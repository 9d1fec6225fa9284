/*
 * Stores a path in two forms, an ANSI path whose leading parent-directory steps are kept only as a
 * count and an optional UTF-16 short path, and moves them to and from a binary stream. setPath
 * splits off the steps into upLevels, the length getters derive stored sizes from both paths, and
 * getSize, read and write share one field order.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.core.office.ppt.ms.System.ClassType;
import com.belvovio.signature.internal.core.office.ppt.ms.System.StringHelper;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.FileExtension;

public final class AnsiPathRecord extends StorageEntry
{
    public AnsiPathRecord()
    {
        fileIndex = 0xffff;
        setPath((String) null);
        shortPath = null;
    }

    @Override
    public ClassType getClassId()
    {
        return MonikerFactory.classId;
    }

    /**
     * Count of leading ..\ or ../ steps in path, recomputed by every setPath call.
     */
    private int upLevels;

    public final int getUpLevels()
    {
        return PptHelper.unsignedInt(upLevels);
    }

    public final long getByteLength()
    {
        // Counts the stored ANSI bytes: the path without its up-level prefix plus one terminator
        // byte. For ..\..\a.txt (11 chars, 2 levels) it is 11 - 6 + 1 = 6; with no path it is 1.
        return ((path != null ? path.length() - (upLevels & 0xffff) * 3 : 0) + 1)
            & 0xffffffffL;
    }

    private String path;

    public final String getPath()
    {
        return path;
    }

    public final void setPath(String value)
    {
        if (value != null)
        {
            int levels = countLeadingParentRefs(value);
            // The limit applies to the part written to the stream, after 3 characters per up level
            // are dropped.
            if (value.length() - (levels & 0xffff) * 3 > Short.MAX_VALUE)
            {
                throw new ArgumentException(
                    "AnsiPath length can't be more than 32767 (with null-terminator inclusive).");
            }
            upLevels = levels;
            path = value;
        }
        else
        {
            upLevels = 0;
            path = null;
        }
    }

    private int fileIndex;

    public final int getFileIndex()
    {
        return PptHelper.unsignedInt(fileIndex);
    }

    public final void setFileIndex(int value)
    {
        fileIndex = value;
    }

    public final long getUnicodeSizeWithHeader()
    {
        // Two bytes per UTF-16 char plus 6 for the size and 16-bit field that read takes before
        // the text; 0 when shortPath is null or empty. For "ab" it gives 10.
        return (((shortPath != null && shortPath.length() > 0)
            ? shortPath.length() * 2 + 6
            : 0)) & 0xffffffffL;
    }

    public final long getUnicodeSize()
    {
        return (((shortPath != null && shortPath.length() > 0)
            ? shortPath.length() * 2
            : 0)) & 0xffffffffL;
    }

    private String shortPath;

    public final String getShortPath()
    {
        return shortPath;
    }

    public final void setShortPath(String value)
    {
        shortPath = value;
    }

    @Override
    public long getSize()
    {
        // Sums the stored fields in read order: 6 for the up-level count and ANSI length, the ANSI
        // bytes, 2 for file index, 2 + 16 + 4 reserved, 4 for the Unicode section size, then that
        // section. Path a.txt with no short path gives 6 + 6 + 2 + 2 + 16 + 4 + 4 = 40.
        return (((((((((6L + (getByteLength() & 0xffffffffL) & 0xffffffffL) + 2
            & 0xffffffffL) + 2 & 0xffffffffL) + 16 & 0xffffffffL) + 4 & 0xffffffffL) + 4 & 0xffffffffL) + (((getUnicodeSizeWithHeader() & 0xffffffffL) > 0)
            ? getUnicodeSizeWithHeader()
            : 0) & 0xffffffffL)) & 0xffffffffL);
    }

    @Override
    public void read(BinaryReader reader)
    {
        int upLevels1 = reader.readUInt16();
        long extraSize1 = reader.readUInt32();
        TextBuilder2 path1 = new TextBuilder2();
        if ((extraSize1 & 0xffffffffL) > 1)
        {
            path1.append(
                Encoding2.getEncoding(1252)
                    .getString(reader.readBytes((int) extraSize1 - 1)));
            // restore the leading "..\" parts that are stored only as a count
            for (int i = 0; i < (upLevels1 & 0xffff); i++)
            {
                path1.insert(0, FileExtension.pathSeparator);
                path1.insert(0, "..");
            }
            // setPath recounts the prefix from the rebuilt text rather than taking upLevels1, and
            // applies its length check to read data as well.
            setPath(path1.toString());
        }
        // null terminator of the ANSI path
        reader.readByte();
        setFileIndex(reader.readUInt16());
        // reserved fields
        reader.readUInt16();
        reader.readBytes(16);
        reader.readBytes(4);
        long extraSize2 = reader.readUInt32();
        if ((extraSize2 & 0xffffffffL) > 0)
        {
            long unicodeSz = reader.readUInt32();
            reader.readUInt16();
            setShortPath(
                Encoding2.getUnicode().getString(reader.readBytes((int) unicodeSz)));
            // Bytes past the short path and its 6-byte header are kept in extraData.
            if ((extraSize2 & 0xffffffffL) > ((unicodeSz & 0xffffffffL) + 6
                & 0xffffffffL))
            {
                extraData = reader.readBytes(
                    (int) extraSize2 - 6 - (int) unicodeSz);
            }
        }
    }

    @Override
    public void write(BinaryWriter writer)
    {
        writer.write(PptHelper.unsignedInt(getUpLevels()));
        writer.write(getByteLength());
        if ((getByteLength() & 0xffffffffL) > 1)
        {
            // Drops the prefix, upLevels * 3 chars, because the count written first carries it.
            writer.write(Encoding2.getEncoding(1252).getBytes(StringHelper
                .substring(getPath(), (getUpLevels() & 0xffff) * 3)));
        }
        writer.write((byte) 0);
        writer.write(PptHelper.unsignedInt(getFileIndex()));
        writer.write(PptHelper.unsignedInt(0xDEAD));
        writer.write(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0 });
        writer.write(new byte[] { 0, 0, 0, 0 });
        writer.write(getUnicodeSizeWithHeader());
        if ((getUnicodeSizeWithHeader() & 0xffffffffL) > 0)
        {
            writer.write(getUnicodeSize());
            writer.write(3);
            writer.write(Encoding2.getUnicode().getBytes(getShortPath()));
        }
    }

    private byte[] extraData;

    @Override
    public String getName()
    {
        // The short path wins when both are set.
        return getShortPath() != null ? getShortPath() : getPath();
    }

    private static int countLeadingParentRefs(String value)
    {
        if (value == null)
        {
            return 0;
        }
        int i = 0;
        // Each step matches one three-character group, two dots plus \ or /, and only while at
        // least one character follows it. For ..\../x (7 chars) the loop stops at 2; a bare ..\
        // yields 0.
        while (value.length() > (i & 0xffff) * 3 + 3
            && value.charAt((i & 0xffff) * 3) == '.' && value.charAt(
                (i & 0xffff) * 3 + 1) == '.'
            && (value.charAt((i & 0xffff) * 3 + 2) == '\\' || value.charAt(
                (i & 0xffff) * 3 + 2) == '/'))
        {
            i++;
        }
        return i;
    }
}
