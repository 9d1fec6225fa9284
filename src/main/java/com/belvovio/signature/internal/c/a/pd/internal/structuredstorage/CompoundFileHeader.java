/*
 * Holds the fixed fields at the start of a structured storage file. The reading constructor parses
 * them in one pass from a BinaryReader, and write emits them again in the same order and widths.
 * Reading checks the signature and rejects major versions above 3, and it skips the class id, the
 * fixed 16-bit field and the reserved fields, while write puts constants in those slots.
 * isBigStream and getMiniFatSize derive sizes from the parsed fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structuredstorage;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class CompoundFileHeader
{
    public int minorVersion;
    public int majorVersion;
    public int sectorShift;
    public int miniSectorShift;
    public int directorySectorCount;
    public int fatSectorCount;
    public long firstDirectorySector;
    public long miniStreamCutoff;
    public long firstMiniFatSector;
    public int miniFatSectorCount;
    public long firstDifatSector;
    public int difatSectorCount;
    public static final int DIFAT_HEADER_COUNT = 109;
    public static final int HEADER_SIZE = 76;
    private static final int MAX_MAJOR_VERSION = 3;
    private static final long SIGNATURE = -2226271756974174256L;
    private static final int CLSID_SIZE = 16;
    
    /**
     * Defaults for a new file: a shift of 9 gives 2^9 = 512-byte sectors and a shift of 6 gives
     * 2^6 = 64-byte mini sectors, matching SectorUtils. The 4096 cutoff sends smaller streams to
     * mini sectors.
     */
    public CompoundFileHeader() {
        this.minorVersion = 33;
        this.majorVersion = 3;
        this.sectorShift = 9;
        this.miniSectorShift = 6;
        this.miniStreamCutoff = 4096L;
    }
    
    /**
     * Fields are read strictly in file order, and every discarded read must stay so that the later
     * fields line up. A wrong signature throws InvalidOperationException2, and a major version
     * above 3 throws UnsupportedOperationException.
     */
    public CompoundFileHeader(final BinaryReader r) {
        // Compound file signature
        if (r.readInt64() != -2226271756974174256L) {
            throw new InvalidOperationException2("This is not a structured storage file.");
        }
        r.readBytes(16);
        this.minorVersion = r.readUInt16();
        this.majorVersion = r.readUInt16();
        if ((this.majorVersion & 0xFFFF) > 3) {
            throw new UnsupportedOperationException("This structured storage version is not supported.");
        }
        r.readUInt16();
        this.sectorShift = r.readUInt16();
        this.miniSectorShift = r.readUInt16();
        r.readUInt16();
        r.readUInt32();
        this.directorySectorCount = r.readInt32();
        this.fatSectorCount = r.readInt32();
        this.firstDirectorySector = r.readUInt32();
        r.readUInt32();
        this.miniStreamCutoff = r.readUInt32();
        this.firstMiniFatSector = r.readUInt32();
        this.miniFatSectorCount = r.readInt32();
        this.firstDifatSector = r.readUInt32();
        this.difatSectorCount = r.readInt32();
    }
    
    public void write(final BinaryWriter2 wtr) {
        wtr.writeInt(-2226271756974174256L);
        wtr.write(new byte[16]);
        wtr.write(this.minorVersion & 0xFFFF);
        wtr.write(this.majorVersion & 0xFFFF);
        wtr.write(65534);
        wtr.write(this.sectorShift & 0xFFFF);
        wtr.write(this.miniSectorShift & 0xFFFF);
        wtr.write((short)0);
        wtr.writeInt(0);
        wtr.writeInt(this.directorySectorCount);
        wtr.writeInt(this.fatSectorCount);
        wtr.write(this.firstDirectorySector & 0xFFFFFFFFL);
        wtr.writeInt(0);
        wtr.write(this.miniStreamCutoff & 0xFFFFFFFFL);
        wtr.write(this.firstMiniFatSector & 0xFFFFFFFFL);
        wtr.writeInt(this.miniFatSectorCount);
        wtr.write(this.firstDifatSector & 0xFFFFFFFFL);
        wtr.writeInt(this.difatSectorCount);
    }
    
    /**
     * The cutoff is compared as an unsigned 32-bit value. With the default 4096, a 4096-byte
     * stream counts as big and a 4095-byte stream does not.
     */
    public boolean isBigStream(final long length) {
        return length >= (this.miniStreamCutoff & 0xFFFFFFFFL);
    }
    
    /**
     * Uses a fixed 512 bytes per mini FAT sector rather than sectorShift, so 3 sectors give 1536
     * bytes.
     */
    public int getMiniFatSize() {
        return this.miniFatSectorCount * 512;
    }
}
