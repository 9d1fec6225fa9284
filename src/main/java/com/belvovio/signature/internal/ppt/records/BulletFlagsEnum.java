/*
 * Registers the bit values and combined masks of a flags enum with the shared Enum registry, using
 * Integer as the underlying type. Registration runs once, in the static initializer, when the
 * class is first loaded. Single-bit constants run from 0x1 to 0x2000000. The names starting with
 * "c" are unions of those bits.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/** 
 Bullet flags.
*/
public final class BulletFlagsEnum extends Enum
{
    static
    {
        // Each value is cast to long because addConstant takes long constants, even though the
        // declared underlying type is Integer.
        Enum.register(new Enum.FlagsEnumInfo(BulletFlagsEnum.class, Integer.class) {{ 
            addConstant("None",(long) 0x0);
            addConstant("AHasBullet",(long) 0x1);
            addConstant("BBulletHasFont",(long) 0x2);
            addConstant("CBulletHasColor",(long) 0x4);
            addConstant("DBulletHasSize",(long) 0x8);
            addConstant("EBulletFont",(long) 0x10);
            addConstant("FBulletColor",(long) 0x20);
            addConstant("GBulletSize",(long) 0x40);
            addConstant("HBulletChar",(long) 0x80);
            addConstant("ILeftMargin",(long) 0x100);
            addConstant("JUnused",(long) 0x200);
            addConstant("KIndent",(long) 0x400);
            addConstant("LAlign",(long) 0x800);
            addConstant("MLineSpacing",(long) 0x1000);
            addConstant("NSpaceBefore",(long) 0x2000);
            addConstant("OSpaceAfter",(long) 0x4000);
            addConstant("PDefaultTabSize",(long) 0x8000);
            addConstant("QFontAlign",(long) 0x10000);
            addConstant("RCharWrap",(long) 0x20000);
            addConstant("SWordWrap",(long) 0x40000);
            addConstant("TOverflow",(long) 0x80000);
            addConstant("UTabStops",(long) 0x100000);
            addConstant("VTextDirection",(long) 0x200000);
            addConstant("WReserved1",(long) 0x400000);
            addConstant("XBulletBlip",(long) 0x800000);
            addConstant("YBulletScheme",(long) 0x1000000);
            addConstant("ZBulletHasScheme",(long) 0x2000000);
            // The masks combine bits as follows. cBulletFlags 0xF is 0x1|0x2|0x4|0x8, the four
            // "has" bits. cWrapFlags 0xE0000 is RCharWrap|SWordWrap|TOverflow. cMarginAndIndent
            // 0x108500 is 0x100000|0x8000|0x400|0x100. cTextPFException 0x3FFDFF is every bit from
            // 0x1 to 0x200000 except JUnused 0x200. cTextPFException9 0x3800000 is
            // XBulletBlip|YBulletScheme|ZBulletHasScheme.
            addConstant("cBulletFlags",(long) 0xF);
            addConstant("cWrapFlags",(long) 0xE0000);
            addConstant("cMarginAndIndent",(long) 0x108500);
            addConstant("cTextPFException",(long) 0x3FFDFF);
            addConstant("cTextPFException9",(long) 0x3800000);
        }});
    }

    /**
     * The private constructor prevents instances, so values are reached only through the
     * registered info.
     */
    private BulletFlagsEnum()
    {
    }
}
