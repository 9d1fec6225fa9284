/*
 * Registers a flags enumeration of font style bits with the Enum registry, with Integer values, so
 * combined masks can be named. Most constants cover a single bit, but the last two are multi-bit
 * masks.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Font style flags.
 */
public final class FontStyleFlags2 extends Enum
{
    /**
     * No instances are created; the constants exist only through the static registration.
     */
    private FontStyleFlags2()
    {
    }
    
    static
    {
        register(new FlagsEnumInfo(FontStyleFlags2.class, Integer.class)
        {
            {
                addConstant("None", 0x0000);
                // Bold
                addConstant("ABold", 0x0001);
                // Italic
                addConstant("BItalic", 0x0002);
                // Underline
                addConstant("CUnderline", 0x0004);
                // unused
                addConstant("DUnused1", 0x0008);
                // Shadow
                addConstant("EShadow", 0x0010);
                // Bit 5.
                addConstant("FFehint", 0x0020);
                // bit 6: unused
                addConstant("GUnused2", 0x0040);
                // Bit 7.
                addConstant("HKumi", 0x0080);
                // bit 8: unused
                addConstant("IUnused3", 0x0100);
                // Emboss
                addConstant("JEmboss", 0x0200);
                // Four-bit field spanning bits 10 through 13, unlike the single-bit constants
                // above.
                addConstant("Pp9rt", 0x3C00);
                // unused
                addConstant("KUnused4", 0xC000);
            }
        });
    }
}
