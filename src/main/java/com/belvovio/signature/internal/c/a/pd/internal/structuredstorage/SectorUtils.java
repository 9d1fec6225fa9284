/*
 * Converts between sector indices and byte offsets for 512-byte regular sectors and 64-byte mini
 * sectors, and pads a writer up to the next 512-byte boundary.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structuredstorage;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class SectorUtils
{
    public static final int SECTOR_SIZE = 512;
    public static final int MINI_SECTOR_SIZE = 64;
    public static final int INT_BYTE_SIZE = 4;
    public static final int DIRECTORY_ENTRY_SIZE = 128;
    public static final int DIRECTORY_ENTRY_MASK = 127;
    
    /**
     * The index is read as an unsigned 32-bit value. Regular sector 0 starts at 512 and sector 3
     * at 2048, while mini sector 3 starts at offset 192.
     */
    public static long getSectorOffset(final long sectorIndex, final boolean isRegularSector) {
        if (isRegularSector) {
            // Regular sectors follow the 512-byte header.
            return (((long)sectorIndex & 0xFFFFFFFFL) + 1L) * 512L;
        }
        return ((long)sectorIndex & 0xFFFFFFFFL) * 64L;
    }
    
    /**
     * Reverses getSectorOffset, rounding down: offset 2100 gives regular sector 3 and mini sector
     * 32. Any regular offset below 512 gives -1.
     */
    public static long getSectorIndex(final long offset, final boolean isRegularSector) {
        if (isRegularSector) {
            return offset / 512L - 1L;
        }
        return offset / 64L;
    }
    
    /**
     * Writes 4294967295 values until the stream position is a multiple of 512. A writer that is
     * already aligned gets nothing.
     */
    public static void padToSectorBoundary(final BinaryWriter2 wtr) {
        while (wtr.getBaseStream().getPosition() % 512L != 0L) {
            wtr.write(4294967295L);
        }
    }
}
