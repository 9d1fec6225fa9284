/*
 * Parses one directory record from a BaseReader: a name-length number, the name bytes, a storage
 * flag, a start sector and a size, with every number in the variable-length form that readVarLong
 * decodes. The constructor is private and no setters exist, so readEntry is the only way to build
 * an entry, and the getters expose what it read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class DirectoryEntry
{
    private String entryName;
    private boolean isStorage;
    private long startSector;
    private long size;

    private DirectoryEntry(String entryName, boolean isStorage, long startSector, long size)
    {
        this.entryName = entryName;
        this.isStorage = isStorage;
        this.startSector = startSector;
        this.size = size;
    }

    static DirectoryEntry readEntry(BaseReader reader) throws Exception
    {
        long num3;
        // A name length above Integer.MAX_VALUE cannot be passed to readBytes as an int, so it is
        // rejected before any name bytes are consumed.
        if ((num3 = DirectoryEntry.readVarLong(reader)) > 2147483647L)
        {
            throw new IllegalStateException("Directory entry has malformed data.");
        }
        byte[] nameBytes = reader.readBytes((int)num3);
        String name;
        // The name is decoded with the default encoding and normalized; when StringUtil.equalsWith
        // matches it against "/", the first character is dropped.
        if (StringUtil.equalsWith(name = StringUtil.normalizeName(TextEncoding.getDefault().decode(nameBytes)), "/", StringComparison.ORDINAL))
            name = name.substring(1);
        // Only a flag value of exactly 1 marks a storage; 0 or any other value leaves isStorage
        // false.
        boolean storage = DirectoryEntry.readVarLong(reader) == 1L;
        long startSectorValue = DirectoryEntry.readVarLong(reader);
        long sizeValue = DirectoryEntry.readVarLong(reader);
        return new DirectoryEntry(name, storage, startSectorValue, sizeValue);
    }

    final String getEntryName()
    {
        return entryName;
    }

    final boolean isStorage()
    {
        return isStorage;
    }

    final long getStartSector()
    {
        return startSector;
    }

    final long getSize()
    {
        return size;
    }

    // Reads a base-128 number, most significant group first; a set high bit marks a continuation byte.
    private static long readVarLong(BaseReader reader) throws Exception
    {
        long totalAccumulator = 0;
        byte lastByte = reader.readByte();
        // The loop runs while the byte's sign bit is set. Example: bytes 0x81 0x00 give an
        // accumulator of 1, then (1 << 7) + 0 = 128.
        for (int index = 1; lastByte < 0; index++)
        {
            // Eight continuation bytes are accepted; a ninth one throws, so an encoding is at most
            // nine bytes long.
            if (index == 9)
            {
                throw new IllegalStateException("Directory entry has malformed data.");
            }
            totalAccumulator = totalAccumulator << 7;
            totalAccumulator += (lastByte & 127);
            lastByte = reader.readByte();
        }
        return (totalAccumulator << 7) + lastByte;
    }
}
