/*
 * Declares palette identifiers twice: as int constants for direct use, and as named constants
 * registered with the Enum runtime. A static initializer registers the names once, when the class
 * is initialized. The two lists must stay in step, since the Enum registration gets its names and
 * values only from the addConstant calls.
 */
package com.belvovio.signature.internal.c.a.i.internal.constants;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class PaletteId extends Enum {
    /**
     * Each value is the hexadecimal name suffix minus 0x1900. For example, 0x191A minus 0x1900 is
     * 0x1A, which is 26. Suffixes 1913 and 1919 have no constant.
     */
    public static final int PALETTE_1903 = 3;
    public static final int PALETTE_1908 = 8;
    public static final int PALETTE_1909 = 9;
    public static final int PALETTE_190A = 10;
    public static final int PALETTE_190B = 11;
    public static final int PALETTE_190C = 12;
    public static final int PALETTE_1911 = 17;
    public static final int PALETTE_1912 = 18;
    public static final int PALETTE_1914 = 20;
    public static final int PALETTE_1915 = 21;
    public static final int PALETTE_1916 = 22;
    public static final int PALETTE_1917 = 23;
    public static final int PALETTE_1918 = 24;
    public static final int PALETTE_191A = 26;
    public static final int PALETTE_191B = 27;
    public static final int PALETTE_191C = 28;
    public static final int PALETTE_191D = 29;
    public static final int PALETTE_191E = 30;
    public static final int PALETTE_191F = 31;
    public static final int PALETTE_1920 = 32;
    public static final int PALETTE_1921 = 33;
    public static final int PALETTE_1922 = 34;
    public static final int PALETTE_1923 = 35;
    public static final int PALETTE_1924 = 36;
    public static final int PALETTE_1925 = 37;

    private PaletteId() {
    }

    /**
     * Supplies the name and value pairs for the Enum registry, with Integer as the underlying
     * type. The values are passed as longs but must equal the int fields above.
     */
    private static final class PaletteSetup extends Enum.SimpleEnum {

        PaletteSetup() {
            super(PaletteId.class, Integer.class);
            addConstant("Palette1903", 3L);
            addConstant("Palette1908", 8L);
            addConstant("Palette1909", 9L);
            addConstant("Palette190A", 10L);
            addConstant("Palette190B", 11L);
            addConstant("Palette190C", 12L);
            addConstant("Palette1911", 17L);
            addConstant("Palette1912", 18L);
            addConstant("Palette1914", 20L);
            addConstant("Palette1915", 21L);
            addConstant("Palette1916", 22L);
            addConstant("Palette1917", 23L);
            addConstant("Palette1918", 24L);
            addConstant("Palette191A", 26L);
            addConstant("Palette191B", 27L);
            addConstant("Palette191C", 28L);
            addConstant("Palette191D", 29L);
            addConstant("Palette191E", 30L);
            addConstant("Palette191F", 31L);
            addConstant("Palette1920", 32L);
            addConstant("Palette1921", 33L);
            addConstant("Palette1922", 34L);
            addConstant("Palette1923", 35L);
            addConstant("Palette1924", 36L);
            addConstant("Palette1925", 37L);
        }
    }

    static {
        // Runs once, on class initialization. Code that reads these constants only through their
        // compile-time int values may not trigger it.
        Enum.register(new PaletteSetup());
    }
}
