/*
 * Defines PNG chunk type codes as int constants and registers a matching name-to-value table with
 * the Enum base when the class is initialised. In PNG a chunk type code is the four ASCII bytes of
 * its name read as a big-endian integer. All values fit in a positive int.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class ChunkType extends Enum
{
    /**
     * Each addConstant value must equal the int field for the same chunk. Names keep PNG letter
     * case, such as "bKGD" or "tEXt", while the Java fields are upper case, so a new chunk needs
     * an entry in both lists.
     */
    private static final class ChunkTypeRegistry extends Enum.SimpleEnum
    {
        ChunkTypeRegistry()
        {
            super(ChunkType.class, Integer.class);
            addConstant("IHDR", 0x49484452L);
            addConstant("PLTE", 0x504c5445L);
            addConstant("IDAT", 0x49444154L);
            addConstant("IEND", 0x49454e44L);
            addConstant("hIST", 0x68495354L);
            addConstant("bKGD", 0x624b4744L);
            addConstant("tRNS", 0x74524e53L);
            addConstant("gAMA", 0x67414d41L);
            addConstant("cHRM", 0x6348524dL);
            addConstant("sBIT", 0x73424954L);
            addConstant("tEXt", 0x74455874L);
            addConstant("zTXt", 0x7a545874L);
            addConstant("tIME", 0x74494d45L);
            addConstant("pHYs", 0x70485973L);
            addConstant("iTXt", 0x69545874L);
            addConstant("Unknown", 0x0L);
        }
    }

    /**
     * Runs once, when the class is initialised.
     */
    static
    {
        Enum.register(new ChunkTypeRegistry());
    }

    /**
     * Private, so no instances exist; only the static constants are used.
     */
    private ChunkType()
    {
    }

    public static final int IHDR = 0x49484452;
    public static final int PLTE = 0x504c5445;
    public static final int IDAT = 0x49444154;
    public static final int IEND = 0x49454e44;
    public static final int HIST = 0x68495354;
    public static final int BKGD = 0x624b4744;
    public static final int TRNS = 0x74524e53;
    public static final int GAMA = 0x67414d41;
    public static final int CHRM = 0x6348524d;
    public static final int SBIT = 0x73424954;
    public static final int TEXT = 0x74455874;
    public static final int ZTXT = 0x7a545874;
    public static final int TIME = 0x74494d45;
    public static final int PHYS = 0x70485973;
    public static final int ITXT = 0x69545874;
    /**
     * Matches the "Unknown" registry entry.
     */
    public static final int UNKNOWN = 0;
}
