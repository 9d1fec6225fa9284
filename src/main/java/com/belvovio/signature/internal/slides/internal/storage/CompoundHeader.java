package com.belvovio.signature.internal.slides.internal.storage;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Represents header of Compound File.
 */
public class CompoundHeader {
    public int minorVersion;
    public int majorVersion;
    //UInt16;
    public int sectorShift;
    //UInt16;
    public int miniSectorShift;
    /**
     * Read from offset 40 of the header.
     */
    public int fatSectorCount;
    //Int32;
    public int firstDirectorySector;
    // UInt32;
    public long transactionSignature;
    public long miniStreamCutoff;
    // UInt32;
    public long firstMiniFatSector;
    public int miniFatSectorCount;
    //UInt32;
    public long firstDifatSector;
    //Int32;
    public int difatSectorCount;

    /**
     * Creates a new instance of Compound file header setting default values.
     */
    public CompoundHeader() {
        // Defaults give 2^9 = 512-byte sectors and 2^6 = 64-byte mini sectors, matching
        // SectorMath.
        minorVersion = 0x0021;
        majorVersion = 0x0003;
        sectorShift = 9;
        miniSectorShift = 6;
        // Streams shorter than this many bytes go to the mini stream; see isStandardStream.
        miniStreamCutoff = 4096;
    }

    /**
     * Creates  a new instance of Compound file header reading data from input stream.
     *
     * @param reader The input stream reader.
     */
    public CompoundHeader(BinaryReader reader) {
        // The signature is compared as a little-endian Int64 of the first 8 bytes.
        if (reader.readInt64() != 0xE11AB1A1E011CFD0L) {
            throw new InvalidOperationException("This is not a structured storage file.");
        }

        // Skipped fields are still read so that every later field is taken from the right offset.
        reader.readBytes(16); // CLSID field. Not relevant.
        minorVersion = reader.readUInt16();

        //Major version
        majorVersion = reader.readUInt16();
        // Only versions up to 3 are accepted; the rest of this package assumes 512-byte sectors.
        if ((majorVersion & 0xffff) > 3) {
            throw new NotSupportedException("This structured storage version is not supported.");
        }

        reader.readUInt16(); // Little endian specifier.
        sectorShift = reader.readUInt16();
        miniSectorShift = reader.readUInt16();
        reader.readUInt16(); // Unused.
        reader.readUInt32(); // Unused.
        fatSectorCount = reader.readInt32();
        firstDirectorySector = reader.readInt32();
        transactionSignature = reader.readUInt32();
        // Discarded 32-bit field; write puts 0 here.
        reader.readUInt32();
        miniStreamCutoff = reader.readUInt32();
        firstMiniFatSector = reader.readUInt32();
        miniFatSectorCount = reader.readInt32();
        firstDifatSector = reader.readUInt32();
        // The header fields end at offset 76. The 109 FAT sector ids at 76..511 are read by
        // FatChains, not here.
        difatSectorCount = reader.readInt32();
    }

    /**
     * Writes header to output stream.
     *
     * @param writer The output stream writer.
     */
    public final void write(BinaryWriter writer) {
        // Field order and widths must match the reading constructor exactly; 76 bytes are written
        // here.
        writer.writeInt64(0xe11ab1a1e011cfd0l);
        writer.writeBytes(new byte[16]); // CLSID
        writer.writeUInt16(minorVersion & 0xffff); // Minor version.
        writer.writeUInt16(majorVersion & 0xffff); // Major version.
        writer.writeUInt16(0xfffe); // Byte order.
        writer.writeUInt16(sectorShift & 0xffff);
        writer.writeUInt16(miniSectorShift & 0xffff);
        writer.writeInt16((short) 0); // unused
        writer.writeInt32(0); // unused.
        writer.writeInt32(fatSectorCount);
        writer.writeInt32(firstDirectorySector);
        writer.writeUInt32(transactionSignature & 0xffffffffL); // transaction signature.
        writer.writeInt32(0); // unused
        writer.writeUInt32(miniStreamCutoff & 0xffffffffL); // mini-stream cut-off size.
        writer.writeUInt32(firstMiniFatSector & 0xffffffffL); // Position of first mini-FAT sector.
        writer.writeInt32(miniFatSectorCount); // number of sectors to store mini-Fat.
        writer.writeUInt32(firstDifatSector & 0xffffffffL); // First DIFAT sector.
        writer.writeInt32(difatSectorCount); // Number of sectors to store extra DIFAT.
    }

    /**
     * A value indicating  whether stream is stored in FAT or Mini-fat.
     *
     * @param length The length of stream.
     * @return true if stream is stored in FAT.
     */
    public final boolean isStandardStream(long length) {
        // A length equal to the cut-off counts as standard: 4096 goes to FAT, 4095 to the mini
        // stream.
        return length >= (miniStreamCutoff & 0xffffffffl);
    }

    /**
     * Gets Mini-Fat size in bytes.
     *
     * @return The Mini-Fat size.
     */
    public final int getMiniFatByteLength() {
        // Assumes 512-byte sectors; e.g. 2 sectors give 1024 bytes.
        return miniFatSectorCount * 512;
    }
}
