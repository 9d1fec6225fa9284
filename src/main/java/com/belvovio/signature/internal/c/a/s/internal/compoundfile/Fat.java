/*
 * Keeps a table of unsigned 32-bit sector links held in longs: 109 entries that belong to the
 * header plus further entries that live in whole sectors. Reading fills the header part from the
 * stream, then loadChain follows a chain of sectors, each ending in the index of the next, to fill
 * the rest. Writing goes through append, which grows the table and reserves link cells through the
 * shared SectorChain, and then toHeaderBytes and toSectors serialize the two parts low byte first.
 */
package com.belvovio.signature.internal.c.a.s.internal.compoundfile;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class Fat extends SectorTableBase {
    private int nextFree = 0;
    /**
     * Must be set before append needs to grow the table, because growth asks it for a new sector.
     */
    private SectorChain chain = null;
    private long endMarker = 0xFFFFFFFEL;

    public final void setChain(SectorChain value) {
        chain = value;
    }

    public final long[] getSectors() {
        List<Long> sectors = new List<Long>();
        for (int i = 0; i < values.length; i++) {
            // Skips the last cell of each 128-entry block after the header, for example index 236
            // (236 - 109 + 1 = 128) and index 364, which are the cells append fills with the next
            // sector's index.
            if (i - 109 + 1 <= 0 || (i - 109 + 1) % 128 != 0) {
                sectors.addItem(values[i]);
            }
        }
        return PptHelper.toLongArray(sectors);
    }

    public final long getEndMarker() {
        return endMarker;
    }

    public Fat(int sectorSize) {
        initialize(0, sectorSize);
    }

    public Fat(int sectorCount, int sectorSize) {
        initialize(sectorCount, sectorSize);
    }

    private void initialize(int sectorCount, int sectorSize) {
        headerCount = 109;
        if (sectorCount > 0) {
            values = new long[109 + (sectorSize / 4) * sectorCount];
        } else {
            values = new long[109];
        }
        PptHelper.fillLongs(values, 0xFFFFFFFFL);
        nextFree = 0;
    }

    public final void load(Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        int i = 0;
        // Always reads exactly 109 values, so size is set to 109 afterwards.
        for (; i < 109; i++) {
            values[i] = reader.readUInt32();
        }
        if (i == 109) {
            size = 109;
        } else {
            updateFreeIndex();
        }
    }

    public final void append(long index) {
        // The header-only table grows once all 109 cells are used, and the new sector goes to
        // endMarker. A grown table grows one cell early, so that the last cell of each block can
        // hold the link to the next FAT sector.
        if ((nextFree > values.length - 1 && values.length == 109) || (nextFree > values.length - 2 && values.length != 109)) {
            if (values.length == 109) {
                grow();
                endMarker = chain.allocateSector();
            } else {
                grow();
                values[nextFree] = chain.allocateSector(); //Assign last cell in sector for next fat sector
                nextFree++;
            }
        }

        values[nextFree] = index;
        nextFree++;
    }

    @Override
    public int getSize() {
        updateFreeIndex();
        return size;
    }

    private void updateFreeIndex() {
        // The masked value is never negative, so the loop runs to the end and size becomes
        // values.length.
        for (size = -1; (values.length > ++size) && ((values[size] & 0xFFFFFFFFL) >= 0L); ) ;
    }

    public final void loadChain(SectorSource source, long index) {
        // Stops at an index of 4294967290 or above, when headerCount reaches the table length, or
        // when the source has no such sector. The last 4 bytes of each sector give the next index
        // and are not loaded as entries.
        while ((index & 0xFFFFFFFFL) < 4294967290L && headerCount < values.length) {
            Sector sector = source.getSector((int) index);
            if (sector == null)
                break;
            loadSector(sector, MathUtil.min(sector.getBytes().length - 4, (values.length - headerCount) * 4));
            index = readNextIndex(sector);
        }
        headerCount = 109;
        updateFreeIndex();
    }

    private long readNextIndex(Sector sector) {
        byte[] b = new byte[4];
        System.arraycopy(sector.getBytes(), sector.getBytes().length - 4, b, 0, 4);
        return ByteUtils2.toInt32(b) & 0xFFFFFFFFL;
    }

    @Override
    public List<Sector> toSectors(int sectorSize) {
        int fatSize = getSize();
        List<Sector> result = new List<>();
        if (fatSize > 109) {
            int position = 109;
            while (position < fatSize) {
                byte[] data = new byte[sectorSize];
                PptHelper.fillBytes(data, (byte) 0xFF);
                // Takes a full sector unless fewer entries remain. With fatSize 300 and 512-byte
                // sectors, the first sector takes 128 entries and the second takes 63 (252 bytes),
                // and the rest of the second sector stays 0xFF.
                int count = position * 4 + sectorSize < fatSize * 4 ? sectorSize : (fatSize - position) * 4;
                for (int i = 0; i < count; position++, i += 4) {
                    data[i] = (byte) ((values[position] & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL));
                    data[i + 1] = (byte) ((((values[position] & 0xFFFFFFFFL) >> 8) & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL));
                    data[i + 2] = (byte) (((((values[position] & 0xFFFFFFFFL) >> 16) & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL)));
                    data[i + 3] = (byte) ((((values[position] & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL));
                }
                result.addItem(new Sector(data));
            }
        }
        return result;
    }

    @Override
    public int computeChainLength(int sectorSize) {
        // Counts the sectors needed for entries beyond the header, rounded up: 365 entries with
        // 512-byte sectors need 256 × 4 / 512 = 2.
        return TypeHelper.castToInt32(MathUtil.ceiling((values.length - 109) * 4.0 / sectorSize), 14);
    }

    public final byte[] toHeaderBytes() {
        // 436 bytes hold 109 four-byte entries; cells at or past getSize stay 0xFF.
        byte[] data = new byte[436];
        PptHelper.fillBytes(data, (byte) 0xFF);
        for (int i = 0; i < getSize() && i < 109; i++) {
            data[4 * i] = (byte) ((values[i] & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL));
            data[4 * i + 1] = (byte) ((((values[i] & 0xFFFFFFFFL) >> 8) & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL));
            data[4 * i + 2] = (byte) ((((values[i] & 0xFFFFFFFFL) >> 16) & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL));
            data[4 * i + 3] = (byte) ((((values[i] & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL));
        }
        return data;
    }
}
