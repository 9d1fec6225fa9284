/*
 * Maps an integer code point to the entry that contains it in a fixed, ascending table of
 * inclusive start/end ranges, each carrying a list of names. getNames and findBlock run the same
 * lookup. Each first rejects values below the first start, then scans linearly and returns on the
 * first range containing the value, or null when none does. The table is built once at class
 * initialisation and shared by both lookups, and no code here changes it afterwards. UnicodeBlock
 * holds each entry's final bounds and name list. Because the table's ranges leave gaps, a value
 * between two entries, or above the last end, also yields null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Only static state and static lookups live here, so instances of the outer class carry nothing.
 * The nested UnicodeBlock is the table's entry type.
 */
class UnicodeBlocks
{

    // Unicode block ranges in ascending order; the name lists are left empty.
    private static final UnicodeBlocks.UnicodeBlock[] blocks =
            {
                    new UnicodeBlocks.UnicodeBlock(0x0000, 0x007F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0080, 0x00FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0100, 0x017F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0180, 0x024F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0250, 0x02AF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x02B0, 0x02FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0300, 0x036F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0370, 0x03FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0400, 0x04FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0500, 0x052F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0530, 0x058F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0590, 0x05FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0600, 0x06FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0700, 0x074F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0750, 0x077F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0780, 0x07BF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x07C0, 0x07FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0800, 0x083F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0840, 0x085F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0860, 0x086F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x08A0, 0x08FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0900, 0x097F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0980, 0x09FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0A00, 0x0A7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0A80, 0x0AFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0B00, 0x0B7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0B80, 0x0BFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0C00, 0x0C7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0C80, 0x0CFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0D00, 0x0D7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0D80, 0x0DFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0E00, 0x0E7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0E80, 0x0EFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x0F00, 0x0FFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1000, 0x109F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10A0, 0x10FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1100, 0x11FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1200, 0x137F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1380, 0x139F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x13A0, 0x13FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1400, 0x167F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1680, 0x169F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x16A0, 0x16FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1700, 0x171F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1720, 0x173F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1740, 0x175F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1760, 0x177F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1780, 0x17FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1800, 0x18AF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x18B0, 0x18FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1900, 0x194F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1950, 0x197F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1980, 0x19DF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x19E0, 0x19FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1A00, 0x1A1F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1A20, 0x1AAF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1AB0, 0x1AFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1B00, 0x1B7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1B80, 0x1BBF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1BC0, 0x1BFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1C00, 0x1C4F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1C50, 0x1C7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1C80, 0x1C8F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1C90, 0x1CBF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1CC0, 0x1CCF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1CD0, 0x1CFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1D00, 0x1D7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1D80, 0x1DBF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1DC0, 0x1DFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1E00, 0x1EFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F00, 0x1FFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2000, 0x206F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2070, 0x209F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x20A0, 0x20CF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x20D0, 0x20FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2100, 0x214F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2150, 0x218F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2190, 0x21FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2200, 0x22FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2300, 0x23FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2400, 0x243F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2440, 0x245F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2460, 0x24FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2500, 0x257F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2580, 0x259F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x25A0, 0x25FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2600, 0x26FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2700, 0x27BF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x27C0, 0x27EF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x27F0, 0x27FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2800, 0x28FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2900, 0x297F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2980, 0x29FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2A00, 0x2AFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2B00, 0x2BFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2C00, 0x2C5F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2C60, 0x2C7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2C80, 0x2CFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2D00, 0x2D2F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2D30, 0x2D7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2D80, 0x2DDF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2DE0, 0x2DFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2E00, 0x2E7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2E80, 0x2EFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2F00, 0x2FDF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2FF0, 0x2FFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x3000, 0x303F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x3040, 0x309F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x30A0, 0x30FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x3100, 0x312F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x3130, 0x318F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x3190, 0x319F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x31A0, 0x31BF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x31C0, 0x31EF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x31F0, 0x31FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x3200, 0x32FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x3300, 0x33FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x3400, 0x4DBF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x4DC0, 0x4DFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x4E00, 0x9FFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA000, 0xA48F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA490, 0xA4CF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA4D0, 0xA4FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA500, 0xA63F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA640, 0xA69F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA6A0, 0xA6FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA700, 0xA71F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA720, 0xA7FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA800, 0xA82F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA830, 0xA83F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA840, 0xA87F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA880, 0xA8DF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA8E0, 0xA8FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA900, 0xA92F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA930, 0xA95F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA960, 0xA97F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA980, 0xA9DF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xA9E0, 0xA9FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xAA00, 0xAA5F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xAA60, 0xAA7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xAA80, 0xAADF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xAAE0, 0xAAFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xAB00, 0xAB2F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xAB30, 0xAB6F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xAB70, 0xABBF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xABC0, 0xABFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xAC00, 0xD7AF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xD7B0, 0xD7FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xD800, 0xDB7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xDB80, 0xDBFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xDC00, 0xDFFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xE000, 0xF8FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xF900, 0xFAFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xFB00, 0xFB4F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xFB50, 0xFDFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xFE00, 0xFE0F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xFE10, 0xFE1F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xFE20, 0xFE2F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xFE30, 0xFE4F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xFE50, 0xFE6F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xFE70, 0xFEFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xFF00, 0xFFEF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xFFF0, 0xFFFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10000, 0x1007F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10080, 0x100FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10100, 0x1013F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10140, 0x1018F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10190, 0x101CF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x101D0, 0x101FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10280, 0x1029F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x102A0, 0x102DF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x102E0, 0x102FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10300, 0x1032F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10330, 0x1034F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10350, 0x1037F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10380, 0x1039F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x103A0, 0x103DF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10400, 0x1044F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10450, 0x1047F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10480, 0x104AF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x104B0, 0x104FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10500, 0x1052F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10530, 0x1056F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10600, 0x1077F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10800, 0x1083F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10840, 0x1085F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10860, 0x1087F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10880, 0x108AF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x108E0, 0x108FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10900, 0x1091F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10920, 0x1093F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10980, 0x1099F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x109A0, 0x109FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10A00, 0x10A5F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10A60, 0x10A7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10A80, 0x10A9F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10AC0, 0x10AFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10B00, 0x10B3F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10B40, 0x10B5F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10B60, 0x10B7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10B80, 0x10BAF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10C00, 0x10C4F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10C80, 0x10CFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10D00, 0x10D3F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10E60, 0x10E7F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10F00, 0x10F2F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10F30, 0x10F6F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x10FE0, 0x10FFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11000, 0x1107F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11080, 0x110CF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x110D0, 0x110FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11100, 0x1114F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11150, 0x1117F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11180, 0x111DF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x111E0, 0x111FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11200, 0x1124F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11280, 0x112AF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x112B0, 0x112FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11300, 0x1137F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11400, 0x1147F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11480, 0x114DF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11580, 0x115FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11600, 0x1165F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11660, 0x1167F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11680, 0x116CF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11700, 0x1173F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11800, 0x1184F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x118A0, 0x118FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x119A0, 0x119FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11A00, 0x11A4F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11A50, 0x11AAF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11AC0, 0x11AFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11C00, 0x11C6F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11C70, 0x11CBF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11D00, 0x11D5F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11D60, 0x11DAF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11EE0, 0x11EFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x11FC0, 0x11FFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x12000, 0x123FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x12400, 0x1247F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x12480, 0x1254F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x13000, 0x1342F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x13430, 0x1343F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x14400, 0x1467F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x16800, 0x16A3F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x16A40, 0x16A6F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x16AD0, 0x16AFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x16B00, 0x16B8F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x16E40, 0x16E9F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x16F00, 0x16F9F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x16FE0, 0x16FFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x17000, 0x187FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x18800, 0x18AFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1B000, 0x1B0FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1B100, 0x1B12F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1B130, 0x1B16F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1B170, 0x1B2FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1BC00, 0x1BC9F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1BCA0, 0x1BCAF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1D000, 0x1D0FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1D100, 0x1D1FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1D200, 0x1D24F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1D2E0, 0x1D2FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1D300, 0x1D35F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1D360, 0x1D37F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1D400, 0x1D7FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1D800, 0x1DAAF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1E000, 0x1E02F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1E100, 0x1E14F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1E2C0, 0x1E2FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1E800, 0x1E8DF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1E900, 0x1E95F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1EC70, 0x1ECBF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1ED00, 0x1ED4F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1EE00, 0x1EEFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F000, 0x1F02F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F030, 0x1F09F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F0A0, 0x1F0FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F100, 0x1F1FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F200, 0x1F2FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F300, 0x1F5FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F600, 0x1F64F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F650, 0x1F67F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F680, 0x1F6FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F700, 0x1F77F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F780, 0x1F7FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F800, 0x1F8FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1F900, 0x1F9FF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1FA00, 0x1FA6F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x1FA70, 0x1FAFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x20000, 0x2A6DF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2A700, 0x2B73F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2B740, 0x2B81F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2B820, 0x2CEAF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2CEB0, 0x2EBEF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x2F800, 0x2FA1F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xE0000, 0xE007F, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xE0100, 0xE01EF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0xF0000, 0xFFFFF, new String[0]),
                    new UnicodeBlocks.UnicodeBlock(0x100000, 0x10FFFF, new String[0])
            };


    /**
     * Returns the names of the block that contains the given code point.
     *
     * @param codepoint code point to look up
     * @return the block's names, or {@code null} if no block contains the code point
     */
    public static String[] getNames(int codepoint)
    {

        // The first entry starts at 0x0000, so this check catches only negative arguments; for
        // example, -1 returns null without scanning. The loop below would reach the same null
        // after visiting every entry, so the check only saves the scan. It relies on blocks[0]
        // holding the lowest start, which holds while the table stays in ascending order.
        if (codepoint < blocks[0].getStart())
        {
            // Null here means the code point lies in no block, the same result as falling off the
            // end of the loop. Callers therefore cannot tell the two cases apart.
            return null;
        }

        // The scan runs over the table in array order, and its cost grows with the position of the
        // matching entry. A value in the high planes, such as 0x10FFFF in the last entry, visits
        // every entry before matching. No binary search is used, so only the check above depends
        // on the ascending order, not this loop.
        for (UnicodeBlocks.UnicodeBlock block : blocks)
        {
            // Both bounds are inclusive. With entry 0x0000–0x007F, 0x007F matches it, while 0x0080
            // fails its end test and matches the next entry, 0x0080–0x00FF. If two entries ever
            // overlapped, the earlier one would win, because the loop returns on the first hit.
            if (codepoint >= block.getStart() && codepoint <= block.getEnd())
            {
                // Converts the entry's name list to a String array. Every table entry passes new
                // String[0] to the constructor, so the list being converted is empty. The null
                // results elsewhere in this method still mean that no entry contains the code
                // point.
                return block.getNames().toArray(new String[0]);
            }
        }


        // Reached for values in gaps between entries or past the last end. For example, 0x0870 is
        // above 0x086F, the end of the 0x0860 entry, and below 0x08A0, the start of the next
        // entry, so no test passes and null comes back. Likewise 0x110000 exceeds the last end,
        // 0x10FFFF.
        return null;
    }

    /**
     * Performs the same lookup as getNames but returns the matching entry itself, so a caller can
     * read its start, end and names. It returns null below the first start, in gaps and above the
     * last end. The entry returned is the same instance stored in the table, not a new one.
     */
    public static UnicodeBlocks.UnicodeBlock findBlock(int codepoint)
    {

        // Mirrors the negative-value shortcut in getNames. Keep the two methods' checks in step so
        // both report no block for the same inputs.
        if (codepoint < blocks[0].getStart())
        {
            return null;
        }

        // Uses the same first-hit linear scan as getNames. For example, 0x4E2D lies in
        // 0x4E00–0x9FFF, so the loop returns that entry after testing every earlier one.
        for (UnicodeBlocks.UnicodeBlock block : blocks)
        {
            if (codepoint >= block.getStart() && codepoint <= block.getEnd())
            {
                // Hands back the table's own entry object, so repeated calls for code points in
                // one range return the identical instance.
                return block;
            }
        }


        // Null covers gaps and out-of-range values. For example, 0xE0080 sits between the entry
        // ending at 0xE007F and the one starting at 0xE0100.
        return null;
    }




    /**
     * One table entry: an inclusive code point range plus a name list. All three fields are final
     * and set only by the constructor, so an entry's bounds never change after the table is built.
     */
    static class UnicodeBlock
    {
        /**
         * Lowest code point in the range, inclusive, compared with >= in both lookups.
         */
        private final int start;
        /**
         * Highest code point in the range, inclusive, compared with <= in both lookups. The
         * constructor does not check it against start, so an entry whose end is below its start
         * would match no value.
         */
        private final int end;
        /**
         * The final reference means an entry always exposes the same list object, built once from
         * the constructor's array.
         */
        private final List<String> names;


        public final int getStart()
        {
            return start;
        }

        public final int getEnd()
        {
            return end;
        }

        /**
         * Returns the stored list itself. getNames in the outer class converts it to an array
         * before handing it out, whereas callers of findBlock reach this list directly.
         */
        public final List<String> getNames()
        {

            return names;
        }

        /**
         * Takes the bounds as given, with no ordering or range check. The lookups rely on each
         * table literal having start no greater than end and on the entries being listed in
         * ascending order.
         */
        public UnicodeBlock(int codePointStart, int codePointEnd, String[] names)
        {
            // The first constructor argument becomes start, so argument order matters: swapping
            // the two would produce an entry that matches nothing whenever the bounds differ.
            start = codePointStart;
            end = codePointEnd;
            // Wraps the given array with SystemArray and builds the name list from it. Every table
            // entry passes an empty array, so each entry's list is empty.
            this.names = new List<String>(SystemArray.wrap(names));
        }

    }

}
