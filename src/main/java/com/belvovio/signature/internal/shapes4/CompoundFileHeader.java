package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.io.BinaryReader;
import com.belvovio.signature.internal.drawing.io.BinaryWriter;

/**
 * Header for a Compound File Binary Format (CFB / OLE2) container.
 * Holds version numbers, sector shifts, FAT and directory sector info,
 * MiniFAT info and DIFAT sector locations.
 */
class CompoundFileHeader {

    int minorVersion;
    int majorVersion;
    int sectorShift;
    int miniSectorShift;
    int numDirectorySectors;
    int numFatSectors;
    long firstDirectorySector;
    long miniStreamCutoff;
    long firstMiniFatSector;
    int numMiniFatSectors;
    long firstDifatSector;
    int numDifatSectors;

    /**
     * Creates a default CFB header with sensible defaults.
     */
    CompoundFileHeader() {
        // Version 3 with sector shift 9 gives 512-byte sectors, and shift 6 gives 64-byte mini
        // sectors; streams under 4096 bytes go to the mini stream.
        minorVersion = 0x21;
        majorVersion = 0x03;
        sectorShift = 9;
        miniSectorShift = 6;
        miniStreamCutoff = 4096L;
    }

    /**
     * Reads a CFB header from a binary stream.
     */
    CompoundFileHeader(BinaryReader reader) throws Exception {
        // CFB signature bytes read as a little-endian long
        long magic = reader.readInt64();
        // Any other signature rejects the input with code 4 before anything more is read.
        if (magic != -2226271756974174256L) {
            throw new CellsException(4, "This is not an Excel file.");
        }

        reader.skip(16); // CLSID
        minorVersion = reader.readUInt16();
        majorVersion = reader.readUInt16();
        // Only major versions up to 3 are accepted; getMiniFatByteSize relies on 512-byte sectors.
        if ((majorVersion & 0xFFFF) > 3) {
            throw new CellsException(20, "This office file is not supported.");
        }

        reader.readUInt16(); // byte order
        sectorShift = reader.readUInt16();
        miniSectorShift = reader.readUInt16();

        // Six reserved bytes; reads must follow the header's field order, which write mirrors.
        reader.readUInt16();
        reader.readUInt32();
        numDirectorySectors = reader.readInt32();
        numFatSectors = reader.readInt32();
        firstDirectorySector = reader.readUInt32();
        // Transaction signature, not kept.
        reader.readUInt32();
        miniStreamCutoff = reader.readUInt32();
        firstMiniFatSector = reader.readUInt32();
        numMiniFatSectors = reader.readInt32();
        firstDifatSector = reader.readUInt32();
        numDifatSectors = reader.readInt32();
    }

    /**
     * Writes the CFB header to a binary stream.
     */
    void write(BinaryWriter writer) throws Exception {
        long magic = -2226271756974174256L;
        writer.writeInt64(magic);
        // CLSID is written as zeros.
        writer.write(new byte[16]);
        writer.writeUInt16(minorVersion & 0xFFFF);
        writer.writeUInt16(majorVersion & 0xFFFF);
        // 0xFFFE marks little-endian byte order.
        writer.writeUInt16(65534); // byte order
        writer.writeUInt16(sectorShift & 0xFFFF);
        writer.writeUInt16(miniSectorShift & 0xFFFF);
        // Reserved fields, and the transaction signature below, are written as 0.
        writer.writeInt16((short) 0);
        writer.writeInt32(0);
        writer.writeInt32(numDirectorySectors);
        writer.writeInt32(numFatSectors);
        writer.writeUInt32(firstDirectorySector & 0xFFFFFFFFL);
        writer.writeInt32(0);
        writer.writeUInt32(miniStreamCutoff & 0xFFFFFFFFL);
        writer.writeUInt32(firstMiniFatSector & 0xFFFFFFFFL);
        writer.writeInt32(numMiniFatSectors);
        writer.writeUInt32(firstDifatSector & 0xFFFFFFFFL);
        writer.writeInt32(numDifatSectors);
    }

    /**
     * Determines whether a stream length uses the large FAT or the Mini FAT.
     */
    boolean isLargeStream(long length) {
        // The cutoff is treated as unsigned; with 4096, a length of 4096 counts as large and 4095
        // goes to the mini stream.
        return length >= (miniStreamCutoff & 0xFFFFFFFFL);
    }

    /**
     * Returns the byte size of the Mini FAT.
     */
    int getMiniFatByteSize() {
        // Counts 512 bytes per sector whatever sectorShift holds; 3 sectors give 1536 bytes.
        return numMiniFatSectors * 512;
    }
}
