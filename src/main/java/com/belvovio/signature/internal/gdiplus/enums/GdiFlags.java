package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Helpers for reading record flag values.
 */
public class GdiFlags {
    /**
     * The method returns the second byte (bits 8-15) of <see cref="Long"/> flag.
     * @param flag The long flags value (<see cref="Long"/>).
     * @return The result value.
     */
    public static int extractFlagByte(long flag) {
        // Keeps bits 8 to 15 and shifts them down, giving 0 to 255. For example, 0x1234 gives 0x12
        // (18).
        return (int) (flag & 65280) >> 8;
    }

    /**
     * The method checks that flag has <a>EmfPlusRecord</a> flag.
     * @param flag The long flag value (<see cref="Long"/>).
     * @return True if flag has EmfPlusRecord flag, otherwise - false.
     */
    public static boolean hasEmfPlusFlag(long flag) {
        // Only bit 16 (65536) decides the result: 0x14001 returns true, 0x4001 returns false.
        return (flag & 4294967295L & 65536L & 4294967295L) > 0;
    }
}
