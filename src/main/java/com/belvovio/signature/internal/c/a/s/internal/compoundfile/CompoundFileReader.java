/*
 * Loads a compound file from a stream once, at construction, and then hands its sectors to the
 * table loaders through the SectorSource interface. The header, the first 109 FAT entries and then
 * every remaining sector-sized block are read in that order, each step continuing where the stream
 * stopped. The FAT is then extended along its extra sector chain, and a SectorChain is built last
 * from that FAT and this reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.compoundfile;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

class CompoundFileReader implements SectorSource {
    @Override
    public final CompoundFileHeader getHeader() {
        return header;
    }

    @Override
    public final Sector getSector(final int index) {
        // The last list entry is the zero block that readSectors adds at end of stream, so it is
        // never returned from here.
        if (index < sectors.size() - 1) //If block in available sectors
            return sectors.get_Item(index);

        // During construction miniFat is still null, so an out-of-range index just yields null,
        // which is what ends Fat.loadChain.
        if (miniFat != null)
            // The stream holds fewer sector-sized blocks than sectors were read
            if (stream.getLength() / miniFat.getSectorSize() < sectors.size())
                throw new CorruptChainException("Chain of sectors corrupted!");

        return null;
    }

    @Override
    public final SectorChain getFat() {
        return miniFat;
    }

    private Stream2 stream = null;
    private CompoundFileHeader header = null;
    private List<Sector> sectors = null;
    private Fat fat = null;
    private SectorChain miniFat = null;

    public CompoundFileReader(Stream2 inStream) {
        stream = inStream;
        initialize();
    }

    private void initialize() {
        readHeader();
        readFat();
        readSectors();
        if (header.getFirstDifatSector() != 0xFFFFFFFEL)
            fat.loadChain(this, (header.getFirstDifatSector() & 0xFFFFFFFFL));
        readMiniFat();
    }

    private void readMiniFat() {
        miniFat = new SectorChain(header.getSectorSize());
        miniFat.load(fat, this);
    }


    private CompoundFileHeader readHeader() {
        header = new CompoundFileHeader(stream);
        return header;
    }

    private void readFat() {
        int sectorSize = header.getSectorSize();
        long fatSectorCount = header.getFatSectorCount();
        if (sectorSize > 0) {
            // A file cannot hold more FAT sectors than it has sectors in total
            fatSectorCount = Math.min(fatSectorCount, stream.getLength() / sectorSize);
        }
        // With 512-byte sectors and a count of 3, the table has 109 + 128 × 3 = 493 entries.
        fat = new Fat((int) fatSectorCount, sectorSize);
        fat.load(stream);
    }

    private void readSectors() {
        int sectorSize = header.getSectorSize();
        boolean isFinished = false;
        sectors = new List<>();
        BinaryReader reader = new BinaryReader(stream);
        while (!isFinished) {
            // With 1300 bytes left and 512-byte sectors this yields two full blocks, one
            // zero-padded block of 276 read bytes, and a final zero block from the empty read that
            // ends the loop.
            byte[] sectorBytes = reader.readBytes(sectorSize);
            if (sectorBytes.length < sectorSize) {
                if (sectorBytes.length > 0) {
                    byte[] block = new byte[sectorSize];
                    System.arraycopy( sectorBytes, 0, block, 0, sectorBytes.length);
                    sectorBytes = block;
                } else {
                    sectorBytes = new byte[sectorSize];
                    isFinished = true;
                }

            }
            sectors.addItem(new Sector(sectorBytes));
        }
    }
}
