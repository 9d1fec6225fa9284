/*
 * Defines single-bit integer constants, so values can be combined with | and tested with &; the
 * fields are static but not final and can be reassigned.
 */
package com.belvovio.signature.internal.metafile.flags;

/**
 * Bit flag values.
 */
public class BitFlags
{
    public static int flag2 = 0x02;

    public static int flag4 = 0x04;

    public static int flag16 = 0x10;

    public static int flag128 = 0x80;

    public static int flag256 = 0x100;

    public static int flag512 = 0x200;

    public static int flag1024 = 0x400;

    public static int flag2048 = 0x800;

    public static int flag4096 = 0x1000;

    /** Same value as flag4096. */
    public static int flag4096Copy = 0x1000;

    public static int flag8192 = 0x2000;
}
