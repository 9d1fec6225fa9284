/*
 * Serializes a PrivateDictData as DICT operators, writing an entry only when its array is
 * non-empty or its value differs from a fixed default. The final argument of each write marks a
 * two-byte operator: true gives escape 12 followed by the code. So BlueScale is written as 12 9,
 * while StdHW, passed false, is the single byte 10.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class PrivateDictWriter extends DictWriterBase implements DictSerializer {
    PrivateDictData data;
    FontState font;

    public PrivateDictWriter(FontState font, PrivateDictData data, BigEndianWriter stream) {
        super(stream);
        this.data = data;
        this.font = font;
    }

    @Override
    public void writePrivateDict() {
        PrivateDictData privDict = this.data;
        // Empty arrays are omitted, and any non-empty array is written, even one equal to the
        // constructor's default array.
        if (privDict.getBlueValues().length != 0)
            writeArray(privDict.getBlueValues(), (byte) 6, false);
        if (privDict.getOtherBlues().length != 0)
            writeArray(privDict.getOtherBlues(), (byte) 7, false);
        if (privDict.getFamilyBlues().length != 0)
            writeArray(privDict.getFamilyBlues(), (byte) 8, false);
        if (privDict.getFamilyOtherBlues().length != 0)
            writeArray(privDict.getFamilyOtherBlues(), (byte) 9, false);
        // The comparison is an exact double match: exactly 0.039625 is omitted, and any other
        // value, however close, is written.
        if (privDict.getBlueScale() != .039625)                         // default
            writeReal(privDict.getBlueScale(), (byte) 9, true);     // 12 9
        if (privDict.getBlueShift() != 7)                               // default
            writeInt(privDict.getBlueShift(), (byte) 10, true);     // 12 10
        if (privDict.getBlueFuzz() != 1)                                // default
            writeInt(privDict.getBlueFuzz(), (byte) 11, true);     // 12 11
        // StdHW and StdVW are omitted only when they are -1, so the constructor value 0 is still
        // written.
        if (privDict.getStdHW() != -1)
            writeInt(privDict.getStdHW(), (byte) 10, false);
        if (privDict.getStdVW() != -1)
            writeInt(privDict.getStdVW(), (byte) 11, false);
        if (privDict.getStemSnapH().length != 0)
            writeArray(privDict.getStemSnapH(), (byte) 12, true);
        if (privDict.getStemSnapV().length != 0)
            writeArray(privDict.getStemSnapV(), (byte) 13, true);
        if (privDict.isForceBold())                                     // default
            writeBoolean(privDict.isForceBold(), (byte) 14, true);
        if (privDict.getLanguageGroup() != 0)                           // default
            writeInt(privDict.getLanguageGroup(), (byte) 17, true); // 12 17
        if (privDict.getExpansionFactor() != .06)                       // default
            writeReal(privDict.getExpansionFactor(), (byte) 18, true);  // 12 18
        if (privDict.getInitialRandomSeed() != 0)                       // default
            writeInt(privDict.getInitialRandomSeed(), (byte) 19, true); // 12 19
        if (privDict.getDefaultWidthX() != 0)                           // default
            writeInt(privDict.getDefaultWidthX(), (byte) 20, false);
        if (privDict.getNominalWidthX() != 0)                           // default
            writeInt(privDict.getNominalWidthX(), (byte) 21, false);
        // The Subrs offset is written whenever the font has a charstrings object, whatever its
        // value, including the Long.MIN_VALUE default.
        if (font.getCharStrings() != null)
            writeLong(privDict.getSubrs(), (byte) 19, false);
    }
}
