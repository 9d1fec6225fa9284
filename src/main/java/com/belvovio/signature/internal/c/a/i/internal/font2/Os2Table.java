/*
 * Parses the OS/2 metrics table from a BinaryReader, reading only the fields its version covers,
 * and turns fsSelection bits into a style flag set. All fields are read in one pass in the
 * constructor. The low 16 bits of version gate three groups: above 0 adds ulUnicodeRange2 to 4 and
 * the two code page ranges, and above 1 adds sxHeight through usMaxContext. Fields a version does
 * not cover keep their Java default of 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.support.io.BinaryReader;

/**
 * OS2 and Windows Metrics Table
 */
class Os2Table {
    
        
    int version;
                
    short xAvgCharWidth;
                
    int usWeightClass;
                
    int usWidthClass;
                
    int fsType;
                
    short ySubscriptXSize;
                
    short ySubscriptYSize;
                
    short ySubscriptXOffset;
                
    short ySubscriptYOffset;
                
    short ySuperscriptXSize;
                
    short ySuperscriptYSize;
                
    short ySuperscriptXOffset;
                
    short ySuperscriptYOffset;
                
    short yStrikeoutSize;
                
    short yStrikeoutPosition;
                
    short sFamilyClass;
                
    byte[] panose;
                
    long ulUnicodeRange1;
                
    long ulUnicodeRange2;
                
    long ulUnicodeRange3;
                
    long ulUnicodeRange4;
                
    byte[] achVendorId;
                
    int fsSelection;
                
    int usFirstCharIndex;
                
    int usLastCharIndex;
                
    short sTypoAscender;
                
    short sTypoDescender;
                
    short sTypoLineGap;
                
    int usWinAscent;
                
    int usWinDescent;
                
    long ulCodePageRange1;
                
    long ulCodePageRange2;
                
    short sxHeight;
                
    short sCapHeight;
                
    int usDefaultChar;
                
    int usBreakChar;
                
    int usMaxContext;


    /**
     * Maps fsSelection bits to flag values: 0x0001 to 2, 0x0002 to 4, 0x0010 to 8 and 0x0020 to 1.
     * For fsSelection 0x0021 the result is 3; all other bits are ignored.
     */
    final int getStyleFlags() {
        return ((int) 0)
                | (((((fsSelection & 0xffff) & 0x0001) != 0) ? ((int) 2) : ((int) 0)))
                | (((((fsSelection & 0xffff) & 0x0002) != 0) ? ((int) 4) : ((int) 0)))
                | (((((fsSelection & 0xffff) & 0x0010) != 0) ? ((int) 8) : ((int) 0)))
                | (((((fsSelection & 0xffff) & 0x0020) != 0) ? ((int) 1) : ((int) 0)));
    }

    Os2Table(BinaryReader reader) {
        // Only the low 16 bits of version take part in the checks below.
        version = reader.readUInt32();
        xAvgCharWidth = reader.readInt16();
        usWeightClass = reader.readUInt32();
        usWidthClass = reader.readUInt32();
        fsType = reader.readUInt32();
        ySubscriptXSize = reader.readInt16();
        ySubscriptYSize = reader.readInt16();
        ySubscriptXOffset = reader.readInt16();
        ySubscriptYOffset = reader.readInt16();
        ySuperscriptXSize = reader.readInt16();
        ySuperscriptYSize = reader.readInt16();
        ySuperscriptXOffset = reader.readInt16();
        ySuperscriptYOffset = reader.readInt16();
        yStrikeoutSize = reader.readInt16();
        yStrikeoutPosition = reader.readInt16();
        sFamilyClass = reader.readInt16();
        panose = reader.readBytes(10);
        ulUnicodeRange1 = reader.readInt64();

        // With version 0 these three ranges are not read, so achVendorId follows ulUnicodeRange1
        // directly and the three ranges stay 0.
        if ((version & 0xffff) > 0) {
            ulUnicodeRange2 = reader.readInt64();
            ulUnicodeRange3 = reader.readInt64();
            ulUnicodeRange4 = reader.readInt64();
        }

        achVendorId = reader.readBytes(4);
        fsSelection = reader.readUInt32();
        usFirstCharIndex = reader.readUInt32();
        usLastCharIndex = reader.readUInt32();
        sTypoAscender = reader.readInt16();
        sTypoDescender = reader.readInt16();
        sTypoLineGap = reader.readInt16();
        usWinAscent = reader.readUInt32();
        usWinDescent = reader.readUInt32();

        // A version 0 table ends after usWinDescent.
        if ((version & 0xffff) <= 0) {
            return;
        }

        ulCodePageRange1 = reader.readInt64();
        ulCodePageRange2 = reader.readInt64();

        // Version 1 adds only the two code page ranges; higher versions go on to the height and
        // character fields.
        if ((version & 0xffff) <= 1) {
            return;
        }

        sxHeight = reader.readInt16();
        sCapHeight = reader.readInt16();

        usDefaultChar = reader.readUInt32();
        usBreakChar = reader.readUInt32();
        usMaxContext = reader.readUInt32();
    }

}
