/*
 * Holds single-bit int masks as public static fields, each a power of two. flag4096 and flag4096b
 * both hold 0x1000, so they test the same bit.
 */
package com.belvovio.signature.internal.core.graphics.metafile.internal.flags;

public class FlagConstants {
    public static int flag2 = 0x02;
    public static int flag4 = 0x04;
    public static int flag16 = 0x10;
    public static int flag128 = 0x80;
    public static int flag256 = 0x100;
    public static int flag512 = 0x200;
    public static int flag1024 = 0x400;
    public static int flag2048 = 0x800;
    public static int flag4096 = 0x1000;
    public static int flag8192 = 0x2000;
    public static int flag4096b = 0x1000;
}
