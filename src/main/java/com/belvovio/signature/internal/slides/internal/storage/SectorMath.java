package com.belvovio.signature.internal.slides.internal.storage;

import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Contains helper methods.
 */
public class SectorMath {
    /**
     * Converts sector to offset.
     *
     * @param sector         The sector.
     * @param isMajorVersion3 true for 512-byte sectors, false for 64-byte sectors.
     * @return The offset.
     */
    public static long sectorToOffset(long sector, boolean isMajorVersion3) {
        // Sector N starts at (N + 1) * 512 because the 512-byte header fills the first slot; e.g.
        // sector 3 is at 2048. The result wraps at 32 bits.
        if (isMajorVersion3) {
            return ((sector & 0xffffffffl) + 1) * 512 & 0xffffffffl;
        }

        // Mini sectors have no header slot: mini sector 5 is at 320.
        return (sector & 0xffffffffl) * 64 & 0xffffffffl;
    }

    /**
     * Converts offset to sector.
     *
     * @param offset         The offset.
     * @param isMajorVersion3 true for 512-byte sectors, false for 64-byte sectors.
     * @return The sector.
     */
    public static long offsetToSector(long offset, boolean isMajorVersion3) {
        if (isMajorVersion3) {
            // Inverse of sectorToOffset; 2048 gives 3. Offsets below 512 give -1, masked to
            // 0xFFFFFFFF.
            return (offset / 512 - 1) & 0xffffffffl;
        }

        return (offset / 64) & 0xffffffffl;
    }

    /**
     * Pads file to the nearest sector border.
     *
     * @param writer The binary writer.
     */
    public static void padToSector(BinaryWriter writer) {
        // Each pass writes 4 bytes, so the position must already be a multiple of 4 to reach the
        // boundary.
        while (writer.getBaseStream().getPosition() % 512 != 0) {
            writer.writeUInt32(0xffffffffL);
        }
    }
}
