/*
 * Holds an ordered list of sector indices, each treated as an unsigned 32-bit value. The list can
 * be filled from a stream of 4-byte entries, appended to, read or replaced by position, and
 * written back out to a MemoryStream2 as 4-byte entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structuredstorage;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

/**
 * Contains list of sid (sector ID)
 */
public class SectorList
{
    private final GenericList<Long> sectors = new GenericList<Long>(); //ulong

    public SectorList()
    {
    }

    public SectorList(Stream s)
    {
        s.setPosition(0);
        // Reading starts at the beginning of the stream. A length of 10 gives 2 entries, and any
        // leftover bytes are ignored.
        load(s, (int)s.getLength() / 4);
    }

    public void load(Stream input, int count)
    {
        BinaryReader binaryReader = new BinaryReader(input, EncodingHelper.getUnicode());

        for (int i = 0; i < count; i++)
            sectors.addItem(binaryReader.readUInt32());
    }

    public MemoryStream2 toStream()
    {
        MemoryStream2 stream = new MemoryStream2();

        BinaryWriter2 writer = new BinaryWriter2(stream, EncodingHelper.getUnicode());

        // Entries are written in list order at four bytes each, so n entries give a stream of 4n
        // bytes.
        for (long index = 0; (index & 0xffffffffL) < sectors.size(); index++)
            writer.writeUInt32(getSector(index) & 0xFFFFFFFFL);

        return stream;
    }

    public void addSector(long sectorId)
    {
        sectors.addItem(sectorId);
    }

    public long getSector(long index) // index is ulong
    {
        // Only the low 32 bits of index select the entry.
        return sectors.get_Item((int)(index & 0xffffffffL));
    }

    public void setSector(long index, long sectorId)
    {
        sectors.set_Item((int)(index & 0xffffffffL), sectorId);
    }

    public int getSectorCount()
    {
        return sectors.size();
    }
}
