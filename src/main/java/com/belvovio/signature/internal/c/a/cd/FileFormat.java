/*
 * Registers a fixed set of file-format names, each with its own Long value, with the Enum
 * registry. It is a constants holder that is never instantiated.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.shaded.imaging.cad.system.Enum;

public final class FileFormat extends Enum {
    /**
     * The private constructor leaves the static registration as the class's only purpose.
     */
    private FileFormat() {}

    static {
        // Registration runs once, when the class initializes. It uses an anonymous SimpleEnum
        // whose instance initializer adds the constants, with Long as the value type.
        Enum.register(new SimpleEnum(FileFormat.class, Long.class) {
            {
                // Values run from 0 through 76 in steps of one with no gaps, giving 77 constants.
                // Undefined is 0, the default for an unset long. Each value is written out
                // explicitly, so reordering lines changes nothing, but editing a number changes
                // which name that stored value maps to.
                this.addConstant("Undefined", Long.valueOf(0L));
                this.addConstant("Custom", Long.valueOf(1L));
                // 2 through 9 cover common raster and document formats.
                this.addConstant("Bmp", Long.valueOf(2L));
                this.addConstant("Gif", Long.valueOf(3L));
                this.addConstant("Jpeg", Long.valueOf(4L));
                this.addConstant("Png", Long.valueOf(5L));
                this.addConstant("Tiff", Long.valueOf(6L));
                this.addConstant("Psd", Long.valueOf(7L));
                this.addConstant("Pdf", Long.valueOf(8L));
                this.addConstant("Jpeg2000", Long.valueOf(9L));
                // 10 through 28 hold the Cad family, 19 revision suffixes from R010 to R2013.
                this.addConstant("CadR010", Long.valueOf(10L));
                this.addConstant("CadR012", Long.valueOf(11L));
                this.addConstant("CadR014", Long.valueOf(12L));
                this.addConstant("CadR015", Long.valueOf(13L));
                this.addConstant("CadR021", Long.valueOf(14L));
                this.addConstant("CadR0221", Long.valueOf(15L));
                this.addConstant("CadR0222", Long.valueOf(16L));
                this.addConstant("CadR025", Long.valueOf(17L));
                this.addConstant("CadR026", Long.valueOf(18L));
                this.addConstant("CadR9", Long.valueOf(19L));
                this.addConstant("CadR10", Long.valueOf(20L));
                this.addConstant("CadR11", Long.valueOf(21L));
                this.addConstant("CadR13", Long.valueOf(22L));
                this.addConstant("CadR14", Long.valueOf(23L));
                this.addConstant("CadR2000", Long.valueOf(24L));
                this.addConstant("CadR2004", Long.valueOf(25L));
                this.addConstant("CadR2007", Long.valueOf(26L));
                this.addConstant("CadR2010", Long.valueOf(27L));
                this.addConstant("CadR2013", Long.valueOf(28L));
                // 29 through 31 are the Dgn versions.
                this.addConstant("DgnV7", Long.valueOf(29L));
                this.addConstant("DgnV8", Long.valueOf(30L));
                this.addConstant("DgnV9", Long.valueOf(31L));
                // 32 through 50 repeat the same 19 revision suffixes under the DXF prefix, so Cad
                // and DXFCad entries for one revision are 22 apart; CadR2000 is 24 and DXFCadR2000
                // is 46.
                this.addConstant("DXFCadR010", Long.valueOf(32L));
                this.addConstant("DXFCadR012", Long.valueOf(33L));
                this.addConstant("DXFCadR014", Long.valueOf(34L));
                this.addConstant("DXFCadR015", Long.valueOf(35L));
                this.addConstant("DXFCadR021", Long.valueOf(36L));
                this.addConstant("DXFCadR0221", Long.valueOf(37L));
                this.addConstant("DXFCadR0222", Long.valueOf(38L));
                this.addConstant("DXFCadR025", Long.valueOf(39L));
                this.addConstant("DXFCadR026", Long.valueOf(40L));
                this.addConstant("DXFCadR9", Long.valueOf(41L));
                this.addConstant("DXFCadR10", Long.valueOf(42L));
                this.addConstant("DXFCadR11", Long.valueOf(43L));
                this.addConstant("DXFCadR13", Long.valueOf(44L));
                this.addConstant("DXFCadR14", Long.valueOf(45L));
                this.addConstant("DXFCadR2000", Long.valueOf(46L));
                this.addConstant("DXFCadR2004", Long.valueOf(47L));
                this.addConstant("DXFCadR2007", Long.valueOf(48L));
                this.addConstant("DXFCadR2010", Long.valueOf(49L));
                this.addConstant("DXFCadR2013", Long.valueOf(50L));
                // 51 through 56 are individual formats that belong to none of the revision
                // families.
                this.addConstant("IFC2X3", Long.valueOf(51L));
                this.addConstant("STL", Long.valueOf(52L));
                this.addConstant("Wmf", Long.valueOf(53L));
                this.addConstant("Dwf", Long.valueOf(54L));
                this.addConstant("IGES", Long.valueOf(55L));
                this.addConstant("Plt", Long.valueOf(56L));
                // 57 through 75 repeat the 19 suffixes again with the Dwt prefix, 47 above the
                // matching Cad entry; CadR2000 is 24 and DwtCadR2000 is 71.
                this.addConstant("DwtCadR010", Long.valueOf(57L));
                this.addConstant("DwtCadR012", Long.valueOf(58L));
                this.addConstant("DwtCadR014", Long.valueOf(59L));
                this.addConstant("DwtCadR015", Long.valueOf(60L));
                this.addConstant("DwtCadR021", Long.valueOf(61L));
                this.addConstant("DwtCadR0221", Long.valueOf(62L));
                this.addConstant("DwtCadR0222", Long.valueOf(63L));
                this.addConstant("DwtCadR025", Long.valueOf(64L));
                this.addConstant("DwtCadR026", Long.valueOf(65L));
                this.addConstant("DwtCadR9", Long.valueOf(66L));
                this.addConstant("DwtCadR10", Long.valueOf(67L));
                this.addConstant("DwtCadR11", Long.valueOf(68L));
                this.addConstant("DwtCadR13", Long.valueOf(69L));
                this.addConstant("DwtCadR14", Long.valueOf(70L));
                this.addConstant("DwtCadR2000", Long.valueOf(71L));
                this.addConstant("DwtCadR2004", Long.valueOf(72L));
                this.addConstant("DwtCadR2007", Long.valueOf(73L));
                this.addConstant("DwtCadR2010", Long.valueOf(74L));
                this.addConstant("DwtCadR2013", Long.valueOf(75L));
                // SVG takes the last value; a new constant would take the next free value, 77.
                this.addConstant("SVG", Long.valueOf(76L));
            }
        });
    }
}
