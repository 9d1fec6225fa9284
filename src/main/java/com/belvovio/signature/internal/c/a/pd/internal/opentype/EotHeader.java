package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;

/**
 * Eot file header
 *
 */
class EotHeader {

    /**
     * Eot font file size
     */
    private long eotSize;
    /**
     * Font Data Size
     */
    private long fontDataSize;
    /**
     * Eot file version
     */
    private VersionNumber version = new VersionNumber();
    /**
     * Eot flags
     */
    private int flags;
    /**
     * Panose data
     */
    private PanoseData panose;
    /**
     * Charset
     */
    private int charset;
    /**
     * Italic flag
     */
    private boolean italic;
    /**
     * Eot Weight
     */
    private int weight;
    /**
     * fs type
     */
    private int fsType;
    /**
     * Eudc font size
     */
    private long eudcFontSize;
    /**
     * Eudc flags
     */
    private int eudcFlags;
    /**
     * Eot signature
     */
    private String signature;
    /**
     * Eudc codepage
     */
    private long eudcCodePage;
    /**
     * Root string checksum
     */
    private long rootStringChecksum;
    /**
     * Root string
     */
    private String rootString;
    /**
     * Version name
     */
    private String versionName;
    /**
     * Full name
     */
    private String fullName;
    /**
     * Family name
     */
    private String familyName;
    /**
     * Checksum adjustment
     */
    private long checkSumAdjustment;
    /**
     * Style name
     */
    private String styleName;
    /**
     * Unicode Range
     */
    private long[] unicodeRange;
    /**
     * Reserved
     */
    private long[] reserved;
    /**
     * Code page range
     */
    private long[] codePageRange;

    /**
     *
     * @return 0x0 uint32 EOTSize Font file size in bytes
     */
    public long getEotSize() {
        return eotSize;
    }

    /**
     *
     * @param value 0x0 uint32 EOTSize Font file size in bytes
     */
    public void setEotSize(long value) {
        eotSize = value;
    }

    /**
     *
     * @return 0x4 uint32 fontDataSize FontDataSize
     */
    public long getFontDataSize() {
        return fontDataSize;
    }

    /**
     *
     * @param value 0x4 uint32 fontDataSize FontDataSize
     */
    public void setFontDataSize(long value) {
        fontDataSize = value;
    }

    /**
     *
     * @return 0x8 uint32 version Version number of this format
     */
    public VersionNumber getVersion() {
        // Returns the live instance. Changing it changes the version checks made in readFrom and
        // by EotFontFile.
        return version;
    }

    /**
     * Sets the version from the given value.
     */
    public void copyVersionTo(VersionNumber target) {
        target.copyTo(this.version);
    }

    /**
     *
     * @return 0xC uint32 flags Processing Flags
     */

    public int getFlags() {
        return flags;
    }

    /**
     *
     * @param value 0xC uint32 flags Processing Flags
     */

    public void setFlags(int value) {
        flags = value;
    }

    /**
     *
     * @return 0x10 uint8 fontPANOSE[10] Font PANOSE classification
     */

    public PanoseData getPanose() {
        return panose;
    }

    /**
     *
     * @param value 0x10 uint8 fontPANOSE[10] Font PANOSE classification
     */

    public void setPanose(PanoseData value) {
        panose = value;
    }

    /**
     *
     * @return 0x1A uint8 charset Character Set
     */

    public int getCharset() {
        return charset;
    }

    /**
     *
     * @param value 0x1A uint8 charset Character Set
     */

    public void setCharset(int value) {
        charset = value;
    }

    /**
     *
     * @return 0x1B uint8 italic Italic
     */
    public boolean isItalic() {
        return italic;
    }

    /**
     *
     * @param value 0x1B uint8 italic Italic
     */

    public void setItalic(boolean value) {
        italic = value;
    }

    /**
     *
     * @return 0x1C uint32 weight Weight
     */

    public int getWeight() {
        return weight;
    }

    /**
     *
     * @param value 0x1C uint32 weight Weight
     */
    public void setWeight(int value) {
        weight = value;
    }

    /**
     *
     * @return 0x20 uint16 fsType fsType
     */

    public int getFsType() {
        return fsType;
    }

    /**
     *
     * @param value 0x20 uint16 fsType fsType
     */

    public void setFsType(int value) {
        fsType = value;
    }

    /**
     *
     * @return 0x24 uint32 UnicodeRange[4] UnicodeRange
     */

    public long[] getUnicodeRange() {
        return unicodeRange;
    }

    /**
     *
     * @param value 0x24 uint32 UnicodeRange[4] UnicodeRange
     */

    public void setUnicodeRange(long[] value) {
        // Rejects the value before assigning it, so a failed call keeps the old array. The length
        // matches the 4 values readFrom reads.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        if (value.length != 4) {
            throw new ArgumentException3("Length of array must be 4");
        }
        this.unicodeRange = value;
    }

    /**
     *
     * @return 0x34 uint32 CodePageRanges[2] CodePageRanges
     */

    public long[] getCodePageRange() {
        return codePageRange;
    }

    /**
     *
     * @param value 0x34 uint32 CodePageRanges[2] CodePageRanges
     */

    public void setCodePageRange(long[] value) {
        // Exactly 2 values, matching the count readFrom reads. A failed call leaves the field
        // unchanged.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        if (value.length != 2) {
            throw new ArgumentException3("Length of array must be 2");
        }
        this.codePageRange = value;
    }

    /**
     *
     * @return 0x3C uint32 checkSumAdjustment checkSumAdjustment
     */

    public long getCheckSumAdjustment() {
        return checkSumAdjustment;
    }

    /**
     *
     * @param value 0x3C uint32 checkSumAdjustment checkSumAdjustment
     */

    public void setCheckSumAdjustment(long value) {
        checkSumAdjustment = value;
    }

    /**
     *
     * @return 0x40 uint32 reserved[4] reserved
     */

    public long[] getReserved() {
        return reserved;
    }

    /**
     *
     * @param value 0x40 uint32 reserved[4] reserved
     */

    public void setReserved(long[] value) {
        // Exactly 4 values, matching readFrom. A failed call leaves the field unchanged.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        if (value.length != 4) {
            throw new ArgumentException3("Length of array must be 4");
        }
        this.reserved = value;
    }

    /**
     *
     * @return  uint8 Signature[] Signature
     */

    public String getSignature() {
        return signature;
    }

    /**
     *
     * @param value  uint8 Signature[] Signature
     */

    public void setSignature(String value) {
        signature = value;
    }

    /**
     *
     * @return  uint32 eudcFontSize eudcFontSize
     */

    public long getEudcFontSize() {
        return eudcFontSize;
    }

    /**
     *
     * @param value  uint32 eudcFontSize eudcFontSize
     */

    public void setEudcFontSize(long value) {
        eudcFontSize = value;
    }

    /**
     *
     * @return  uint32 eudcFlags eudcFlags
     */

    public int getEudcFlags() {
        return eudcFlags;
    }

    /**
     *
     * @param value  uint32 eudcFlags eudcFlags
     */

    public void setEudcFlags(int value) {
        eudcFlags = value;
    }

    /**
     *
     * @return  uint32 eudcCodePage eudcCodePage
     */

    public long getEudcCodePage() {
        return eudcCodePage;
    }

    /**
     *
     * @param value  uint32 eudcCodePage eudcCodePage
     */

    public void setEudcCodePage(long value) {
        eudcCodePage = value;
    }

    /**
     *
     * @return uint32 rootStringChecksum rootStringChecksum
     */

    public long getRootStringChecksum() {
        return rootStringChecksum;
    }

    /**
     *
     * @param value uint32 rootStringChecksum rootStringChecksum
     */

    public void setRootStringChecksum(long value) {
        rootStringChecksum = value;
    }

    /**
     *
     * @return uint8 rootString rootString
     */

    public String getRootString() {
        return rootString;
    }

    /**
     *
     * @param value uint8 rootString rootString
     */
    public void setRootString(String value) {
        rootString = value;
    }

    /**
     *
     * @return uint8 versionName versionName
     */

    public String getVersionName() {
        return versionName;
    }

    /**
     *
     * @param value uint8 versionName versionName
     */

    public void setVersionName(String value) {
        versionName = value;
    }

    /**
     *
     * @return uint8  FullName[] FullName
     */

    public String getFullName() {
        return fullName;
    }

    /**
     *
     * @param value uint8  FullName[] FullName
     */
    public void setFullName(String value) {
        fullName = value;
    }

    /**
     *
     * @return uint8 familyName familyName
     */

    public String getFamilyName() {
        return familyName;
    }

    /**
     *
     * @param value uint8 familyName familyName
     */

    public void setFamilyName(String value) {
        familyName = value;
    }

    /**
     *
     * @return uint8 styleName styleName
     */


    public String getStyleName() {
        return styleName;
    }

    /**
     *
     * @param value uint8 styleName styleName
     */

    public void setStyleName(String value) {
        styleName = value;
    }



    /**
     * A null reader gives an empty header whose arrays and strings stay null until readFrom is
     * called.
     */
    EotHeader(BinaryReader input) {

        if (input != null) {
            readFrom(input);
        }
    }

    EotHeader() {
        this(null);
    }

    /**
     * Read the specified input.
     * @param input The input
     */

    void readFrom(BinaryReader input) {

        if (input == null) {
            throw new ArgumentNullException2("reader");
        }
        // Fields are read in file order, and every read advances the reader. Reordering or
        // dropping any read shifts every later field.
        this.setEotSize(input.readUInt32());
        this.setFontDataSize(input.readUInt32());
        // The 32-bit version word is split by fromLong into a 16-bit major and an unmasked minor.
        // Readers compare both masked with 0xFFFF.
        this.copyVersionTo(VersionNumber.fromLong(input.readUInt32()));
        // Flags are kept as the raw bit pattern. A value with bit 31 set becomes negative, but bit
        // tests such as 0x10000000 still work.
        this.setFlags((int) (input.readUInt32() & 0xFFFFFFFFL));

        byte[] panoseBuffer = input.readBytes(10);
        setPanose(new PanoseData(panoseBuffer));
        this.setCharset((input.readByte() & 0xFF));
        // Italic is true only when the byte is exactly 1. Any other value reads as false.
        this.setItalic((input.readByte() == 1));
        this.setWeight((int) (input.readUInt32() & 0xFFFFFFFFL));
        this.setFsType((input.readUInt16() & 0xFFFF));

        // The magic word follows fsType at offset 0x22. A mismatch throws, leaving the fields read
        // so far set and the rest at their old values.
        final int magic = 0x504C;
        if (input.readUInt16() != magic) {
            throw new InvalidOperationException2("Magic number for EOT file is incorrect. Maybe file is corrupted");
        }

        // Arrays go through the setters so their length checks apply. The counts here must equal
        // the lengths those setters require.
        this.setUnicodeRange(readLongArray(input, 4));
        this.setCodePageRange(readLongArray(input, 2));
        this.setCheckSumAdjustment(input.readUInt32());
        this.setReserved(readLongArray(input, 4));

        // Each name string is preceded by a 16-bit padding word that must be zero. A nonzero word
        // aborts the read.
        if ((input.readUInt16() & 0xFFFF) != 0) {
            throw new InvalidOperationException2("Padding1 is not zero. Maybe file is corrupted");
        }

        // Names are read in a fixed order: family, style, version, then full name.
        this.setFamilyName(readString(input));

        if ((input.readUInt16() & 0xFFFF) != 0) {
            throw new InvalidOperationException2("Padding2 is not zero. Maybe file is corrupted");
        }

        this.setStyleName(readString(input));

        if ((input.readUInt16() & 0xFFFF) != 0) {
            throw new InvalidOperationException2("Padding3 is not zero. Maybe file is corrupted");
        }

        this.setVersionName(readString(input));

        if ((input.readUInt16() & 0xFFFF) != 0) {
            throw new InvalidOperationException2("Padding4 is not zero. Maybe file is corrupted");
        }

        this.setFullName(readString(input));

        // Major version 2 adds a padding word and a root string, whatever the minor version is.
        if ((this.getVersion().majorVersion & 0xFFFF) == 0x0002) {
            if ((input.readUInt16() & 0xFFFF) != 0) {
                throw new InvalidOperationException2("Padding5 is not zero. Maybe file is corrupted");
            }

            // The raw bytes are kept because the checksum below is computed over them, not over
            // the decoded text.
            byte[] rootStringData = input.readBytes(input.readUInt16() & 0xFFFF);
            this.rootString = decodeString(rootStringData);

            // Only version 2.2 carries the checksum, code page, signature and the EUDC flags and
            // size. Earlier versions leave these at 0 or null.
            if ((this.getVersion().minorVersion & 0xFFFF) == 0x0002) {
                this.setRootStringChecksum(input.readUInt32());

                // A mismatch throws after the root string has already been stored.
                if (this.getRootStringChecksum() != computeChecksum(rootStringData)) {
                    throw new InvalidOperationException2("RootString checksum is incorrect. Maybe file is corrupted");
                }

                this.setEudcCodePage(input.readUInt32());

                if ((input.readUInt16() & 0xFFFF) != 0) {
                    throw new InvalidOperationException2("Padding6 is not zero. Maybe file is corrupted");
                }

                this.setSignature(readString(input));
                this.setEudcFlags((int) (input.readUInt32() & 0xFFFFFFFFL));
                this.setEudcFontSize(input.readUInt32());
            }
        }
    }

    private long computeChecksum(byte[] buffer) {
        // The checksum is the byte sum XORed with the seed. The bytes {1, 2} sum to 3, giving 3 ^
        // 0x50475342 = 0x50475341.
        final long seed = 0x50475342L;
        long result = 0;

        for (int i = 0; i < buffer.length; i++) {
            // Masking each step keeps the running sum within an unsigned 32-bit range.
            result = (result & 0xFFFFFFFFL) + (buffer[i] & 0xFF);
        }

        result = (result & 0xFFFFFFFFL) ^ seed;
        return result;

    }

    private String decodeString(byte[] buffer) {
        String value = EncodingHelper.getEncoding().getString(buffer);

        // Only one trailing NUL is removed. The length test keeps an empty buffer from reaching
        // charAt.
        if (value.length() > 0 && value.charAt(value.length() - 1) == '\0') {
            value = StringHelper.substring(value, 0, value.length() - 1);
        }

        return value;
    }

    private String readString(BinaryReader input) {
        // The prefix is an unsigned 16-bit byte count, from 0 to 65535. A zero count gives an
        // empty string.
        byte[] buffer = input.readBytes(input.readUInt16() & 0xFFFF);
        return decodeString(buffer);
    }


    private long[] readLongArray(BinaryReader input, int count) {
        // Each element holds one unsigned 32-bit value widened to a long, so none is negative.
        long[] result = new long[count];
        for (int i = 0; i < count; i++) {
            result[i] = input.readUInt32();
        }
        return result;
    }
}
