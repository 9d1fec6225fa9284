/*
 * Parses an OpenType OS/2 table from its raw bytes, reading every field in order, and lets the
 * typographic descender be rewritten in place. Which fields are present depends on the version.
 * Version 0 ends after the Windows ascent and descent. Version 1 adds the two code page ranges,
 * versions 2 to 4 add five more values, and later versions add two further values. A table whose
 * length does not match what its version consumed is rejected.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;

class Os2Table extends FontTableWriter {
    private int version;
    private short xAvgCharWidth;
    private int usWeightClass;
    private int usWidthClass;
    private int fsType;
    private short ySubscriptXSize;
    private short ySubscriptYSize;
    private short ySubscriptXOffset;
    private short ySubscriptYOffset;
    private short ySuperscriptXSize;
    private short ySuperscriptYSize;
    private short ySuperscriptXOffset;
    private short ySuperscriptYOffset;
    private short yStrikeoutSize;
    private short yStrikeoutPosition;
    private short sFamilyClass;
    private byte[] panose;
    private long ulUnicodeRange1;
    private long ulUnicodeRange2;
    private long ulUnicodeRange3;
    private long ulUnicodeRange4;
    private byte[] achVendId;
    private int fsSelection;
    private int usFirstCharIndex;
    private int usLastCharIndex;
    private short sTypoAscender;
    private short sTypoDescender;
    private short sTypoLineGap;
    private int usWinAscent;
    private int usWinDescent;
    private long ulCodePageRange1;
    private long ulCodePageRange2;
    private short sxHeight;
    private short sCapHeight;
    private int usDefaultChar;
    private int usBreakChar;
    private int usMaxContext;

    public final int getVersion() {
        return version;
    }

    public final short getTypoDescender() {
        return sTypoDescender;
    }

    public final void setTypoDescender(short value) {
        // Byte offset 70 follows from the layout read in the constructor: the fields up to
        // usLastCharIndex take 68 bytes and sTypoAscender takes two more.
        writeShort(70, value);
        sTypoDescender = value;
    }

    public Os2Table(byte[] data) {
        super("OS/2", data);
        ByteReader reader = new ByteReader(data);

        version = reader.readUInt16();
        xAvgCharWidth = reader.readInt16();
        usWeightClass = reader.readUInt16();
        usWidthClass = reader.readUInt16();
        fsType = reader.readUInt16();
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
        // The PANOSE classification is ten single bytes.
        panose = new byte[10];
        for (int i = 0; i < panose.length; i++) {
            panose[i] = reader.readByte();
        }
        ulUnicodeRange1 = reader.readUInt32();
        ulUnicodeRange2 = reader.readUInt32();
        ulUnicodeRange3 = reader.readUInt32();
        ulUnicodeRange4 = reader.readUInt32();
        // The vendor tag is four raw bytes, kept as read.
        achVendId = new byte[4];
        for (int i = 0; i < achVendId.length; i++) {
            achVendId[i] = reader.readByte();
        }
        fsSelection = reader.readUInt16();
        usFirstCharIndex = reader.readUInt16();
        usLastCharIndex = reader.readUInt16();
        sTypoAscender = reader.readInt16();
        sTypoDescender = reader.readInt16();
        sTypoLineGap = reader.readInt16();
        usWinAscent = reader.readUInt16();
        usWinDescent = reader.readUInt16();
        // Each nested level only runs for newer versions, which gives exact sizes of 78 bytes for
        // version 0, 86 for version 1, 96 for versions 2 to 4, and 100 for version 5 and above.
        if (TypeHelper.<Integer>compareTo(getVersion(), 0) > 0) {
            ulCodePageRange1 = reader.readUInt32();
            ulCodePageRange2 = reader.readUInt32();
            if (TypeHelper.<Integer>compareTo(getVersion(), 1) > 0) {
                sxHeight = reader.readInt16();
                sCapHeight = reader.readInt16();
                usDefaultChar = reader.readUInt16();
                usBreakChar = reader.readUInt16();
                usMaxContext = reader.readUInt16();
                if (TypeHelper.<Integer>compareTo(getVersion(), 4) > 0) {
                    // For version 5 and above these are the optical point size bounds; they are
                    // read past and not stored.
                    reader.readUInt16();
                    reader.readUInt16();
                }
            }
        }
        // Any mismatch between bytes consumed and table length throws InvalidOperationException;
        // for example, a 90-byte table declaring version 1 throws because only 86 bytes are read.
        if (reader.getPosition() != data.length) {
            throw new InvalidOperationException("Incorrect length of 'OS/2' table");
        }
    }
}
