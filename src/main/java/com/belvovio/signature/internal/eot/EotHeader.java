/*
 * Parses an EOT header from a DataReader in its fixed on-disk order. Reading stops with
 * InvalidOperationException2 if the magic word or any padding word is wrong. Major version 2 adds
 * a root string, and 2.2 also adds a checked root-string checksum, an EUDC code page, a signature
 * and the EUDC flags and size. EotFile reads the version, flags, font data size and EUDC size back
 * through the getters to size and decode the font payload.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.shaded.core.base.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.core.base.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.core.base.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

@SuppressWarnings("all")
public class EotHeader {
    private long eotSize;
    private long fontDataSize;
    /**
     * Created up front because setVersion copies into this instance rather than replacing it.
     */
    private FontVersion version = new FontVersion();
    private int flags;
    private Panose panose;
    private int charset;
    private boolean italic;
    private int weight;
    private int fsType;
    private long eudcFontSize;
    private int eudcFlags;
    private String signature;
    private long eudcCodePage;
    private long rootStringCheckSum;
    private String rootString;
    private String versionName;
    private String fullName;
    private long checkSumAdjustment;
    private String familyName;
    private String styleName;
    private long[] unicodeRange;
    private long[] codePageRange;
    private long[] reserved;

    /**
     * Initializes a new instance of the {@link EotHeader} class.
     */
    EotHeader() {
        // Leaves every field at its default; readHeader must be called before the getters mean
        // anything.
        this(null);
    }

    EotHeader(DataReader reader) {
        if (reader != null) {
            readHeader(reader);
        }
    }

    /**
     * Each read advances the stream, so the order of these calls must match the byte layout
     * exactly; reordering or skipping any read shifts every later field.
     */
    final void readHeader(DataReader reader) {
        if (reader == null) {
            throw new ArgumentNullException2("reader");
        }

        setEotSize(reader.readUInt32());
        setFontDataSize(reader.readUInt32());
        // The version is read here and is then tested further down to decide which optional fields
        // follow, so it must be set before those branches.
        setVersion(FontVersion.parse(reader.readUInt32()).copy());
        // The unsigned 32-bit value is narrowed to int, keeping its bit pattern so that callers
        // can test flag bits.
        setFlags((int) reader.readUInt32());
        setPanose(new Panose(reader.readBytes(10)));
        setCharset(reader.readByte() & 0xFF);
        setItalic((reader.readByte() & 0xFF) == 1);
        setWeight((int) reader.readUInt32());
        setFsType(reader.readUInt16() & 0xFFFF);

        // A fixed 16-bit magic value must appear right after fsType, or parsing is abandoned.
        if ((reader.readUInt16() & 0xFFFF) != 0x504C) {
            throw new InvalidOperationException2(
                    "Magic number for EOT file is incorrect. Maybe file is corrupted");
        }

        // These are four 32-bit Unicode range words, then two reserved words; the setters reject
        // arrays of any other length.
        setUnicodeRange(readLongs(reader, 4));
        setReserved(readLongs(reader, 2));

        setCheckSumAdjustment(reader.readUInt32());

        setCodePageRange(readLongs(reader, 4));

        // Each length-prefixed name is preceded by a 16-bit padding word that must be zero.
        if ((reader.readUInt16() & 0xFFFF) != 0) {
            throw new InvalidOperationException2(
                    "Padding1 is not zero. Maybe file is corrupted");
        }

        setFamilyName(readPaddedString(reader));

        if ((reader.readUInt16() & 0xFFFF) != 0) {
            throw new InvalidOperationException2(
                    "Padding2 is not zero. Maybe file is corrupted");
        }

        setStyleName(readPaddedString(reader));

        if ((reader.readUInt16() & 0xFFFF) != 0) {
            throw new InvalidOperationException2(
                    "Padding3 is not zero. Maybe file is corrupted");
        }

        setVersionName(readPaddedString(reader));

        if ((reader.readUInt16() & 0xFFFF) != 0) {
            throw new InvalidOperationException2(
                    "Padding4 is not zero. Maybe file is corrupted");
        }

        setFullName(readPaddedString(reader));

        // Only major version 2 carries the root string; for other versions the remaining fields
        // keep their defaults.
        if ((getVersion().major & 0xFFFF) == 0x02) {
            if ((reader.readUInt16() & 0xFFFF) != 0) {
                throw new InvalidOperationException2(
                        "Padding5 is not zero. Maybe file is corrupted");
            }

            // The raw bytes are kept so the checksum below is computed over the bytes as stored,
            // not over the decoded string.
            byte[] rawRootString = reader.readBytes(reader.readUInt16() & 0xFFFF);
            rootString = decodeRootString(rawRootString);

            if ((getVersion().minor & 0xFFFF) == 0x02) {
                setRootStringCheckSum(reader.readUInt32());

                // Both sides are masked to 32 bits so that the comparison is unsigned.
                if ((getRootStringCheckSum() & 0xFFFFFFFFL) !=
                        (computeRootChecksum(rawRootString) & 0xFFFFFFFFL)) {
                    throw new InvalidOperationException2(
                            "RootString checksum is incorrect. Maybe file is corrupted");
                }
                setEudcCodePage(reader.readUInt32());

                if ((reader.readUInt16() & 0xFFFF) != 0) {
                    throw new InvalidOperationException2(
                            "Padding6 is not zero. Maybe file is corrupted");
                }

                setSignature(readPaddedString(reader));
                setEudcFlags((int) reader.readUInt32());
                // EotFile uses this size to read the secondary font block only when the version is
                // exactly 2.2, which matches the only case where it is set.
                setEudcFontSize(reader.readUInt32());
            }
        }
    }

    /**
     * Adds every byte as an unsigned value, XORs the sum with a fixed constant and keeps the low
     * 32 bits; for example, bytes {1, 2} sum to 3 before the XOR.
     */
    private static long computeRootChecksum(byte[] buff) {
        long res = 0;
        for (int i = 0; i < buff.length; i++) {
            res += buff[i] & 0xFF;
        }

        res ^= 0x50475342L;
        return res & 0xFFFFFFFFL;
    }

    /**
     * Decodes ASCII and drops at most one trailing NUL character, so "ab\0" becomes "ab" while
     * "ab\0\0" becomes "ab\0"; an empty buffer gives an empty string.
     */
    private static String decodeRootString(byte[] buff) {
        String rootString = AsciiEncoding.getInstance().getString(buff);
        if (rootString.length() > 0 && rootString.charAt(rootString.length() - 1) == 0) {
            rootString = StringUtils.substring(rootString, 0, rootString.length() - 1);
        }
        return rootString;
    }

    /**
     * Reads an unsigned 16-bit byte count followed by that many bytes; a count of 0 gives an empty
     * string.
     */
    private String readPaddedString(DataReader reader) {
        byte[] buff = reader.readBytes(reader.readUInt16() & 0xFFFF);
        return decodeRootString(buff);
    }

    /**
     * Reads length consecutive unsigned 32-bit values held in longs.
     */
    private static long[] readLongs(DataReader reader, int length) {
        long[] res = new long[length];
        for (int i = 0; i < length; i++) {
            res[i] = reader.readUInt32();
        }

        return res;
    }

    public final void setEotSize(long value) {
        eotSize = value;
    }

    public final long getFontDataSize() {
        return fontDataSize;
    }

    public final void setFontDataSize(long value) {
        fontDataSize = value;
    }

    public final FontVersion getVersion() {
        return version;
    }

    /**
     * Copies the major and minor numbers into the existing version object, so the caller's
     * instance is never stored or shared.
     */
    public final void setVersion(FontVersion value) {
        value.copyTo(version);
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final void setPanose(Panose value) {
        panose = value;
    }

    public final void setCharset(int value) {
        charset = value;
    }

    public final void setItalic(boolean value) {
        italic = value;
    }

    public final void setWeight(int value) {
        weight = value;
    }

    public final void setFsType(int value) {
        fsType = value;
    }

    /**
     * Keeps the array reference as given after checking that it is non-null and holds exactly four
     * elements.
     */
    public final void setUnicodeRange(long[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (value.length != 4) {
            throw new ArgumentException2("Length of array must be 4");
        }

        unicodeRange = value;
    }

    public final void setReserved(long[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (value.length != 2) {
            throw new ArgumentException2("Length of array must be 2");
        }

        reserved = value;
    }

    public final void setCheckSumAdjustment(long value) {
        checkSumAdjustment = value;
    }

    public final void setCodePageRange(long[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (value.length != 4) {
            throw new ArgumentException2("Length of array must be 4");
        }

        codePageRange = value;
    }

    public final void setFamilyName(String value) {
        familyName = value;
    }

    public final void setStyleName(String value) {
        styleName = value;
    }

    public final void setVersionName(String value) {
        versionName = value;
    }

    public final void setFullName(String value) {
        fullName = value;
    }

    public final long getRootStringCheckSum() {
        return rootStringCheckSum;
    }

    public final void setRootStringCheckSum(long value) {
        rootStringCheckSum = value;
    }

    public final void setEudcCodePage(long value) {
        eudcCodePage = value;
    }

    public final void setSignature(String value) {
        signature = value;
    }

    public final void setEudcFlags(int value) {
        eudcFlags = value;
    }

    public final long getEudcFontSize() {
        return eudcFontSize;
    }

    public final void setEudcFontSize(long value) {
        eudcFontSize = value;
    }
}
