package com.belvovio.signature.internal.slides.internal.storage;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * Represents Fat table of Compound File.
 */
public class FatTable {
    /**
     * Entries are stored as Long but read back as unsigned 32-bit values.
     */
    private final List<Long> sectors = new List<Long>();

    /**
     * Creates  a new instance of FAT.
     */
    public FatTable() {
    }

    /**
     * Creates a new instance of FAT from source stream.
     *
     * @param stream The FAT source stream.
     */
    public FatTable(Stream2 stream) {
        stream.setPosition(0);
        // The stream is rewound and read as whole 4-byte entries; a trailing remainder of 1 to 3
        // bytes is ignored.
        loadSectors(stream, (int) stream.getLength() / 4);
    }

    /**
     * Reads sectors from stream and adds them to collection.
     *
     * @param inputStream The source stream, FAT.
     * @param count       The number of sectors in table.
     */
    public final void loadSectors(Stream2 inputStream, int count) {
        BinaryReader reader = new BinaryReader(inputStream, Encoding2.getUnicode());
        // Reads exactly count entries; a shorter stream fails inside the reader.
        for (long i = 0; (i & 0xFFFFFFFFL) < count; i++) {
            addSector(reader.readUInt32());
        }
    }

    /**
     * Converts FAT to stream.
     *
     * @return The stream.
     */
    public final MemoryStream2 toStream() {
        // Output is 4 bytes per entry, with no sector padding.
        MemoryStream2 result = new MemoryStream2();
        BinaryWriter writer = new BinaryWriter(result, Encoding2.getUnicode());

        for (long i = 0; (i & 0xffffffffl) < this.sectors.size(); i += 1) {
            writer.writeUInt32(getSector(i) & 0xffffffffL);
        }

        return result;
    }

    /**
     * Adds sector to FAT table.
     *
     * @param sectorId The sector Id.
     */
    public final void addSector(long sectorId) {
        this.sectors.addItem(sectorId);
    }

    /**
     * Gets the sector with index from FAT table.
     *
     * @param index The index of sector.
     * @return The sector Id.
     */
    public final long getSector(long index) {
        // The index is narrowed to int; the stored value is masked to 32 bits.
        return this.sectors.get_Item((int) index) & 0xffffffffl;
    }

    /**
     * Gets the number of sectors in FAT table.
     *
     * @return The number of sectors.
     */
    public final int getSectorCount() {
        return this.sectors.size();
    }

}
