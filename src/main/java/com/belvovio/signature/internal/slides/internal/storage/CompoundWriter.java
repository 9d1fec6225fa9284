/*
 * Reads and writes the FAT of a compound file on the given stream, keeping the entries in the
 * inherited FatTable list and the layout values in the shared header. loadFat appends 128 entries
 * from each 512-byte FAT sector. saveFat writes the list at the current position, adds marker
 * entries for the FAT and DIFAT sectors, and pads to a sector boundary. It then passes the layout
 * to FatChains.writeFatChain, which fills in the header's DIFAT fields.
 */
package com.belvovio.signature.internal.slides.internal.storage;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.GeometryConverter;

/**
 * Provides methods for saving Compound File.
 */
public class CompoundWriter extends FatTable {
    private final Stream2 stream;
    private final CompoundHeader header;

    /**
     * Creates an instance of Compound file writter.
     *
     * @param stream The stream.
     * @param header The compound file header.
     */
    public CompoundWriter(Stream2 stream, CompoundHeader header) {
        this.stream = stream;
        this.header = header;
    }

    /**
     * Loads FAT table description from compound file.
     */
    public final void loadFat() {
        // header.firstDirectorySector serves here as the FAT sector count, which is the value
        // saveFat stores in it.
        FatTable fat = FatChains.readFatChain(stream, header.firstDirectorySector, header.firstDifatSector, header.difatSectorCount);
        byte[] buffer = new byte[512];
        BinaryReader reader = new BinaryReader(new MemoryStream2(buffer), Encoding2.getUnicode());
        long i, j;
        for (i = 0; (i & 0xffffffffl) < header.firstDirectorySector && i < fat.getSectorCount(); i += 1) {
            // Sector numbers map to offsets after the 512-byte header, so sector 0 starts at byte
            // 512.
            this.stream.setPosition(SectorMath.sectorToOffset(fat.getSector(i), true));
            this.stream.read(buffer, 0, 512);
            // The reader wraps the reused buffer, so rewinding it makes the next 128 reads decode
            // the sector that was just loaded.
            reader.getBaseStream().setPosition(0);
            for (j = 0; (j & 0xffffffffl) < 512 / 4; j += 1) {
                this.addSector(reader.readUInt32());
            }
        }
    }

    /**
     * Writes FAT to Compound file stream.
     */
    public final void saveFat() {
        MemoryStream2 fatStream = super.toStream();

        BinaryWriter writer = new BinaryWriter(this.stream, Encoding2.getUnicode());
        // This is the sector index where the FAT data begins; writeFatChain records this run of
        // sectors in the header and DIFAT.
        long position = SectorMath.offsetToSector(this.stream.getPosition(), true);
        int fatSectorCount = super.getSectorCount();
        // Sectors that hold the FAT itself also need FAT entries.
        int fatSectorCountWithFat = GeometryConverter.roundUp(fatSectorCount + GeometryConverter.roundUp(fatSectorCount, 512 / 4), 512 / 4);

        this.stream.write(fatStream.getBuffer(), 0, (int) fatStream.getLength());
        for (int i = 0; i < fatSectorCountWithFat; i++) {
            // In the compound file format, 0xfffffffd marks sectors holding the FAT itself and
            // 0xfffffffc marks sectors holding the DIFAT.
            writer.writeUInt32(0xfffffffd & 0xffffffffl);
        }

        int difatCount = fatSectorCount + fatSectorCountWithFat;
        int difatSectorCountWithFat = GeometryConverter.roundUp(difatCount, 512 / 4);
        // Only 109 FAT sectors fit into the header; the rest need extra DIFAT sectors.
        if (difatSectorCountWithFat > 109) {
            // Each DIFAT sector holds 127 entries, because its last four bytes link to the next
            // DIFAT sector.
            int difatSectorCount = GeometryConverter.roundUp(difatSectorCountWithFat - 109, 512 / 4 - 1);
            for (int i = 0; i < difatSectorCount; i++) {
                writer.writeUInt32(0xfffffffd & 0xffffffffl);
            }

            for (int i = 0; i < difatSectorCount; i++) {
                writer.writeUInt32(0xfffffffc & 0xffffffffl);
            }

            difatSectorCountWithFat = GeometryConverter.roundUp(fatSectorCount + fatSectorCountWithFat + difatSectorCount, 512 / 4);
        }

        // The total is stored as the FAT sector count that loadFat later reads back from this
        // field.
        this.header.firstDirectorySector = difatSectorCountWithFat;

        SectorMath.padToSector(writer);

        FatChains.writeFatChain(this.stream, position, difatSectorCountWithFat, this.header);
    }
}
