package com.belvovio.signature.internal.slides.internal.storage;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

/**
 * Provides static methods for FatChain manipulations.
 */
public class FatChains {
    /**
     * Read FatChain table from the compound file.
     *
     * @param stream          The stream. Compound file.
     * @param firstSector     The number of sectors used to store the Fat table.
     * @param firstDifatSector The first physical sector number of a DIFAT Chain stored within the Compound File body.
     * @param difatSectors    The total number of sectors used to store the DIFAT Chain in the Compound File.
     * @return The Fat table.
     */
    public static FatTable readFatChain(Stream2 stream, int firstSector, long firstDifatSector, int difatSectors) {
        MemoryStream2 result = new MemoryStream2();
        byte[] buffer = new byte[512];

        // Offset 76 is where the header's FAT sector ids start; 76 + 109 * 4 = 512.
        stream.setPosition(76);
        // Count is clamped to 0..109; e.g. 3 FAT sectors read 12 bytes.
        int fatBytesSize = MathUtil.min(Math.max(firstSector, 0), 109) * 4;
        stream.read(buffer, 0, fatBytesSize);
        result.write(buffer, 0, fatBytesSize);

        long nextSectorOffset = firstDifatSector;
        // The loop is also bounded by the file's sector count, so a chain that loops back still
        // ends.
        long maxSectors = stream.getLength() / 512;
        for (int i = 0; i < difatSectors && i < maxSectors; i++) {
            // Ids of 0xFFFFFFFA and above are not sector numbers and end the walk.
            if ((nextSectorOffset & 0xffffffffl) >= 0xfffffffal) {
                break;
            }
            stream.setPosition(SectorMath.sectorToOffset(nextSectorOffset, true));
            stream.read(buffer, 0, 512);
            int offset = 512 - 4;
            // Only the first 508 bytes (127 ids) are FAT sector ids; the last 4 hold the next
            // DIFAT sector.
            result.write(buffer, 0, offset);
            // Assembles the little-endian link from the last 4 bytes, as an unsigned value.
            nextSectorOffset = (long) ((buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8) | ((buffer[offset + 2] & 0xff) << 16) | ((buffer[offset + 3] & 0xff) << 24)) & 0xffffffffl;
        }

        return new FatTable(result);
    }

    /**
     * Writes Fat table to compound file.
     *
     * @param stream       The stream. Compound file.
     * @param firstSector  The first physical sector number of a Fat table Chain stored within the Compound File body.
     * @param numSectors   The number of sectors used to store Fat table in the Compound File.
     * @param header The compound file header.
     */
    public static void writeFatChain(Stream2 stream, long firstSector, int numSectors,
                                     CompoundHeader header) {
        long currentSectorId = firstSector;
        BinaryWriter writer = new BinaryWriter(stream, Encoding2.getUnicode());

        // The header is patched in place and the position is then restored for the DIFAT sectors.
        long savedPosition = stream.getPosition();
        stream.setPosition(76);

        // FAT sectors are taken to be contiguous, so their ids simply count up from firstSector.
        int difatCount = MathUtil.min(numSectors, 109);
        for (int i = 0; i < difatCount; i++) {
            writer.writeUInt32(currentSectorId & 0xffffffffL);
            currentSectorId++;
        }

        // Fills the unused header slots up to offset 512 with 0xFFFFFFFF.
        SectorMath.padToSector(writer);
        stream.setPosition(savedPosition);

        int numRequiredDifatSectors = numSectors - difatCount;
        if (numRequiredDifatSectors > 0) {
            // DIFAT sectors begin at the restored position, which must lie on a sector boundary.
            header.firstDifatSector = SectorMath.offsetToSector(stream.getPosition(), true);
            header.difatSectorCount = 0;

            while (numRequiredDifatSectors > 0) {
                // 127 ids per DIFAT sector; the 128th slot is the link.
                int sectorsToWrite = MathUtil.min(numRequiredDifatSectors, 512 / 4 - 1);

                for (int i = 0; i < sectorsToWrite; i++) {
                    writer.writeUInt32(currentSectorId & 0xffffffffL);
                    currentSectorId++;
                }

                // Fills the rest of a partly used DIFAT sector with 0xFFFFFFFF, including the link
                // slot that is overwritten next.
                SectorMath.padToSector(writer);
                numRequiredDifatSectors -= sectorsToWrite;
                header.difatSectorCount++;
                // The last entry of a DIFAT sector links to the next one.
                stream.setPosition(stream.getPosition() - 4);

                if (numRequiredDifatSectors > 0) {
                    // The link slot's offset maps to the current sector: at 2556, 2556 / 512 - 1 =
                    // 3, so the next link is 4.
                    long nextSector = SectorMath.offsetToSector(stream.getPosition(), true);
                    writer.writeUInt32(((nextSector & 0xffffffffl) + 1) & 0xffffffffl & 0xffffffffl);
                } else {
                    // The last DIFAT sector gets 0xFFFFFFFE in its link slot.
                    writer.writeUInt32(0xfffffffeL);
                }
            }
        } else {
            // With 109 or fewer FAT sectors there are no extra DIFAT sectors, and the header
            // records that with 0xFFFFFFFE and a count of 0.
            header.firstDifatSector = 0xfffffffeL;
            header.difatSectorCount = 0;
        }
    }
}
