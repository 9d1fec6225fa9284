/*
 * Holds the lossy codec's shared numbers as static fields of a final class, so every value is
 * fixed by its declaration or its constant expression. Many values appear under more than one
 * name. For example, 6 is sixCount, sixAlt and sixAlt2, 4 is blockSize4 and fourAlt through
 * fourAlt6, and 64 is size64, size64Alt and size64Alt2. Changing one name therefore leaves the
 * others with the old value, and code that wants them to move together has to change each one.
 */
package com.belvovio.signature.internal.codec.lossy;

/**
 * Constants used throughout the VP8 lossy codec.
 */
public final class Vp8Constants
{
    /** Bitmask for 4-bit value (0x0F). */
    public static final int levelMask15 = 0x0F;

    /** The unit value 1. */
    public static final int unitOne = 1;

    public static final int bitDepthOne = 1;

    /** Bitmask for a single byte (0xFF). */
    public static final int byteMask = 0xFF;

    /** The value 510. */
    public static final int doubleByteMask = 510;

    /** The count of six. */
    public static final int sixCount = 6;

    public static final int blockSize16 = 16;

    public static final int blockSize32 = 32;

    public static final int size1024 = 1024;

    public static final int size1040 = 1040;

    public static final int size1280 = 1280;

    public static final int size1296 = 1296;

    public static final int blockSize8 = 8;

    public static final int blockSize4 = 4;

    public static final int noneValue = -1;

    /** The value ten. */
    public static final int ten = 10;

    /** The alternative value six. */
    public static final int sixAlt = 6;

    /** The value two. */
    public static final int two = 2;

    /** The value thirty. */
    public static final int thirty = 30;

    /** The value zero. */
    public static final int zero = 0;

    /** The alternative value sixteen. */
    public static final int sixteenAlt = 16;

    public static final int size512 = 512;

    public static final int size528 = 528;

    public static final int size1536 = 1536;

    public static final int size1664 = 1664;

    public static final int size1548 = 1548;

    public static final int size1668 = 1668;

    public static final int size1560 = 1560;

    public static final int size1552 = 1552;

    public static final int size1540 = 1540;

    public static final int size1672 = 1672;

    public static final int size1544 = 1544;

    public static final int size1564 = 1564;

    public static final int size1556 = 1556;

    /** The value one hundred. */
    public static final int hundred = 100;

    /** Bitmask of the low 55 bits. */
    static final long maxLongMask = 0x007FFFFFFFFFFFFFL;

    public static final int size64 = 64;

    public static final int sixAlt2 = 6;
    public static final int twoAlt = 2;
    public static final int twoAlt2 = 2;
    /**
     * 0x7FF keeps the low 11 bits, so x & mask2047 always lies in 0..2047.
     */
    public static final int mask2047 = 0x7FF;

    public static final int size64Alt = 64;
    public static final int eight = 8;
    /**
     * 512 × 1024 = 524288, and the next line is 16 × 1024 × 1024 = 16777216; both are folded to
     * int constants at compile time.
     */
    public static final int size524288 = 512 * 1024;
    public static final int size16777216 = 16 * 1024 * 1024;
    public static final int twoAlt3 = 2;
    /**
     * Evaluates to 1 + 2 × (32 + 1) = 1 + 66 = 67.
     */
    public static final int size67 = 1 + 2 * (16 * 2 + 1);
    public static final int three = 3;
    public static final int size64Alt2 = 64;
    public static final int thirtyAlt = 30;
    public static final int minusFour = -4;
    public static final int eightAlt = 8;
    public static final int threeAlt = 3;
    public static final int fourAlt = 4;
    public static final int fourAlt2 = 4;
    public static final int eleven = 11;
    public static final int fourAlt3 = 4;
    public static final int fourAlt4 = 4;
    /**
     * 4 × 448 = 1792.
     */
    public static final int size1792 = 4 * 448;

    public static final int seventeen = 17;
    public static final int eightAlt2 = 8;
    public static final int fiftyFive = 55;
    public static final int twelve = 12;
    public static final int eleven2 = 11;
    /**
     * A double, and package-private like maxLongMask, unlike the surrounding public int constants.
     */
    static final double decayFactor = 0.9;
    public static final int fourAlt5 = 4;
    public static final int fourAlt6 = 4;
    public static final int sixteenAlt2 = 16;
    public static final int twentyFour = 24;
    public static final int ten2 = 10;
    public static final int zeroAlt = 0;
    public static final int size512Alt = 512;

    /**
     * Private, so no instances can be created outside the class and only the static fields are
     * used.
     */
    private Vp8Constants()
    {
        // Prevent instantiation
    }
}
