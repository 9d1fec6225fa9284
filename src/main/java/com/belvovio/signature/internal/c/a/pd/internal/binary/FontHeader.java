/*
 * Models a font entry that serializes to and from a binary record: a leading size byte, the flag
 * descriptor, a 16-bit length, a format byte, a description marker, the Panose block, a 24-byte
 * data block, then NUL-terminated name and optional description strings. read() and write() walk
 * these fields in the same order, and getSize() computes the leading byte from the current string
 * lengths. The FontRecord constructor fills the fields from a record, deriving the descriptor's
 * family from the prefix bytes. The data block can also be built with setUnicodeRanges, which ORs
 * per-character range bits into it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tables.FontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontHeader extends AbstractMlVisitor {
    /**
     * Descriptor whose own read/write handle the flag bytes; the FontRecord constructor sets its
     * TrueType, family and pitch values.
     */
    private FontDescriptor flags = new FontDescriptor();
    private int length;
    private byte format = 1;
    private Panose offsets = Panose.createEmpty();
    /**
     * Stays null until setData, setUnicodeRanges or the FontRecord constructor assigns it; write()
     * needs at least 8 bytes here because it overwrites them before writing.
     */
    private byte[] data = null;
    /**
     * Empty defaults matter: getSize() and write() treat an empty description as absent and add no
     * bytes for it.
     */
    private String name = "";
    private String description = "";

    public FontHeader() {
    }

    /**
     * Derives the family code passed to setFamily from the first four prefix bytes, so o must hold
     * at least four. o[3] equal to 9 wins over everything and gives 3. Otherwise o[0] decides: 2
     * looks at o[1] (2 to 5 give 1, 11 to 13 give 2, anything else 0), 3 gives 4, 4 gives 5, and
     * any other value falls through to 0. For example {2, 11, 6, 4} yields 2, while {2, 11, 6, 9}
     * yields 3; bytes above 127 are negative after the cast and reach only the defaults.
     */
    private int resolveFormat(byte[] o) {
        switch ((int) o[3]) {
            case 9:
                return 3;
        }
        switch ((int) o[0]) {
            case 2:
                switch ((int) o[1]) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        return 1;
                    case 11:
                    case 12:
                    case 13:
                        return 2;
                    default:
                        return 0;
                }
            case 3:
                return 4;
            case 4:
                return 5;
        }
        return 0;
    }

    /**
     * Builds a header from a FontRecord; the Panose block is parsed from the same prefix bytes
     * that later feed resolveFormat.
     */
    public FontHeader(FontRecord font) {
        // The reader is disposed in the finally block even if parsing the Panose block throws.
        BinaryReader rd = new BinaryReader(new MemoryStream(font.prefixBytes));
        try {
            offsets.read(rd);
        } finally {
            if (rd != null) {
                rd.dispose();
            }
        }
        // Narrowed to int here; write() later emits it through writeUInt16.
        length = (int) (font.serialNumber & 0xFFFFFFFF);
        MemoryStream ms = new MemoryStream();
        try {
            BinaryWriter2 wr = new BinaryWriter2(ms);
            try {
                // All section ids are written before all sizes, each as a 4-byte unsigned value,
                // so data holds 4 bytes per entry: three ids and three sizes give 24 bytes, the
                // block size read() consumes.
                for (long entry : font.sectionIds) {
                    wr.writeUInt32(entry);
                }
                for (long entry : font.sectionSizes) {
                    wr.writeUInt32(entry);
                }
                // Captured before the writer and stream are disposed in the finally blocks.
                data = ms.toByteArray();
            } finally {
                if (wr != null) {
                    wr.dispose();
                }
            }
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
        // The record's majorFlag replaces the default format of 1.
        format = font.majorFlag;
        // The name is decoded with the same shared encoding that write() uses to encode it.
        name = EncodingHelper.getEncoding().getString(font.dataE);

        // The descriptor is always marked TrueType with pitch 2 here; only the family varies, via
        // resolveFormat.
        flags.setTrueType(true);
        flags.setFamily(resolveFormat(font.prefixBytes));
        flags.setPitch(2);
    }

    public FontDescriptor getFlags() {
        return flags;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        length = value;
    }

    public byte getFormat() {
        return format;
    }

    public void setFormat(byte value) {
        format = value;
    }

    public Panose getOffsets() {
        return offsets;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        description = value;
    }

    /**
     * Counts a fixed 39 bytes plus two bytes per name character and a 2-byte terminator, and the
     * same for the description only when it is non-empty. Example: name "Arial" with no
     * description gives 39 + 10 + 2 = 51; adding description "Bold" adds 4 * 2 + 2 = 10, for 61.
     */
    public short getSize() {
        return (short) (39 + getName().length() * 2 + 2 +
                (getDescription().length() == 0 ? 0 : getDescription().length() * 2 + 2));
    }

    /**
     * Factory that sets length 400 but leaves data null, so setData or setUnicodeRanges must run
     * before write().
     */
    public static FontHeader create() {
        FontHeader header = new FontHeader();
        header.setLength(400);
        return header;
    }

    @Override
    protected void read(BinaryReader reader) {
        // Skips the size byte that write() emits first; the string terminators, not this size,
        // decide where the record ends.
        reader.readByte();
        flags.read(reader);
        setLength(ByteUtils.readUInt16(reader));
        setFormat(reader.readByte());
        // Only zero versus non-zero matters here: non-zero means a description string follows the
        // name.
        short descrLen = ByteUtils.readByte(reader);
        offsets.read(reader);
        // The data block is taken as exactly 24 bytes on read.
        setData(reader.readBytes(24));
        setName(readString(reader));
        if (descrLen != 0) {
            setDescription(readString(reader));
        }
    }

    /**
     * Reads 16-bit code units and appends each until a zero unit; the zero is consumed but not
     * kept, so an immediate zero yields an empty string.
     */
    private static String readString(BinaryReader reader) {
        String name = "";
        char c;
        while ((c = (char) ByteUtils.readUInt16(reader)) != '\0') {
            name = StringHelper.append(name, c);
        }
        return name;
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // getSize() is recomputed from the current name and description, so the leading byte
        // reflects the strings written below.
        ByteUtils.writeByte(writer, getSize());
        getFlags().write(writer);
        ByteUtils.writeUInt16(writer, getLength());
        writer.write(getFormat());
        // Writes 0 without a description, otherwise the name length plus 1 for its terminator;
        // e.g. name "Arial" with a description gives 6. read() uses this byte only to decide
        // whether to read a description.
        ByteUtils.writeByte(writer, (short) (
                StringHelper.isNullOrEmpty(getDescription()) ?
                        0 : getName().length() + 1));
        getOffsets().write(writer);
        // The first 8 bytes of the stored data array are set to 1 in place, so the change stays in
        // the header after write() returns.
        for (int i = 0; i < 8; ++i) {
            getData()[i] = 1;
        }
        writer.write(getData());
        // A NUL character is appended before encoding, giving the zero code unit that readString
        // stops at.
        writer.write(EncodingHelper.getEncoding().getBytes(
                StringHelper.concat(new Object[]{getName(), Character.valueOf('\0')})));
        // Description presence here matches the non-zero marker written above, keeping read() in
        // step with the bytes.
        if (!StringHelper.isNullOrEmpty(getDescription())) {
            writer.write(EncodingHelper.getEncoding().getBytes(
                    StringHelper.concat(new Object[]{getDescription(), Character.valueOf('\0')})));
        }
    }

    /**
     * Lazily creates a zeroed 24-byte data block, then ORs in range bits for s; repeated calls
     * accumulate bits and never clear earlier ones, and an existing block, such as one from the
     * FontRecord constructor, is modified in place.
     */
    public void setUnicodeRanges(String s) {
        if (getData() == null) {
            setData(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        }
        setUnicodeRangeBits(s, getData());
    }

    // Sets in bt the Unicode range bit of each 16-bit code unit of s.
    public static void setUnicodeRangeBits(String s, byte[] bt) {
        // The encoded bytes are taken in pairs, low byte first, to rebuild each 16-bit code unit,
        // so the loop relies on the encoding producing two bytes per character.
        byte[] data = EncodingHelper.getEncoding().getBytes(s);
        for (int i = 0; i < data.length; i += 2) {
            // Example: bytes 0x16 then 0x04 give v = 0x0416 = 1046, which falls in 1024 to 1279
            // and sets the 2 mask of bt[1].
            int v = (data[i + 1] & 0xFF) << 8 | data[i] & 0xFF;
            // Each range maps to one bit, numbered byte index times 8 plus bit position; the
            // checks are independent ifs, not else-if, so their order never changes the result. A
            // unit that matches no range, such as 2048, sets nothing.
            if (0 <= v && v <= 127) {
                bt[0] |= 1;
            }
            if (128 <= v && v <= 255) {
                bt[0] |= 2;
            }
            if (256 <= v && v <= 383) {
                bt[0] |= 4;
            }
            if (384 <= v && v <= 591) {
                bt[0] |= 8;
            }
            if (592 <= v && v <= 687) {
                bt[0] |= 16;
            }
            // Several separate ranges can share one bit: this and the next range set the same 16
            // mask of bt[0] as 592 to 687 above.
            if (7424 <= v && v <= 7551) {
                bt[0] |= 16;
            }
            if (7552 <= v && v <= 7615) {
                bt[0] |= 16;
            }
            if (688 <= v && v <= 767) {
                bt[0] |= 32;
            }
            if (42752 <= v && v <= 42783) {
                bt[0] |= 32;
            }
            if (768 <= v && v <= 879) {
                bt[0] |= 64;
            }
            if (7616 <= v && v <= 7679) {
                bt[0] |= 64;
            }
            // 128 sets the sign bit; the compound |= narrows back to byte, so bt[0] may read as
            // negative afterwards.
            if (880 <= v && v <= 1023) {
                bt[0] |= 128;
            }
            // Checks are not ordered by code value: this range, far above the previous ones,
            // starts byte 1.
            if (11392 <= v && v <= 11519) {
                bt[1] |= 1;
            }
            if (1024 <= v && v <= 1279) {
                bt[1] |= 2;
            }
            if (1280 <= v && v <= 1327) {
                bt[1] |= 2;
            }
            if (11744 <= v && v <= 11775) {
                bt[1] |= 2;
            }
            if (42560 <= v && v <= 42655) {
                bt[1] |= 2;
            }
            if (1328 <= v && v <= 1423) {
                bt[1] |= 4;
            }
            if (1424 <= v && v <= 1535) {
                bt[1] |= 8;
            }
            if (42240 <= v && v <= 42559) {
                bt[1] |= 16;
            }
            if (1536 <= v && v <= 1791) {
                bt[1] |= 32;
            }
            if (1872 <= v && v <= 1919) {
                bt[1] |= 32;
            }
            if (1984 <= v && v <= 2047) {
                bt[1] |= 64;
            }
            if (2304 <= v && v <= 2431) {
                bt[1] |= 128;
            }
            if (2432 <= v && v <= 2559) {
                bt[2] |= 1;
            }
            if (2560 <= v && v <= 2687) {
                bt[2] |= 2;
            }
            if (2688 <= v && v <= 2815) {
                bt[2] |= 4;
            }
            if (2816 <= v && v <= 2943) {
                bt[2] |= 8;
            }
            if (2944 <= v && v <= 3071) {
                bt[2] |= 16;
            }
            if (3072 <= v && v <= 3199) {
                bt[2] |= 32;
            }
            if (3200 <= v && v <= 3327) {
                bt[2] |= 64;
            }
            if (3328 <= v && v <= 3455) {
                bt[2] |= 128;
            }
            if (3584 <= v && v <= 3711) {
                bt[3] |= 1;
            }
            if (3712 <= v && v <= 3839) {
                bt[3] |= 2;
            }
            if (4256 <= v && v <= 4351) {
                bt[3] |= 4;
            }
            if (11520 <= v && v <= 11567) {
                bt[3] |= 4;
            }
            if (6912 <= v && v <= 7039) {
                bt[3] |= 8;
            }
            if (4352 <= v && v <= 4607) {
                bt[3] |= 16;
            }
            if (7680 <= v && v <= 7935) {
                bt[3] |= 32;
            }
            if (11360 <= v && v <= 11391) {
                bt[3] |= 32;
            }
            if (42784 <= v && v <= 43007) {
                bt[3] |= 32;
            }
            if (7936 <= v && v <= 8191) {
                bt[3] |= 64;
            }
            if (8192 <= v && v <= 8303) {
                bt[3] |= 128;
            }
            if (11776 <= v && v <= 11903) {
                bt[3] |= 128;
            }
            if (8304 <= v && v <= 8351) {
                bt[4] |= 1;
            }
            if (8352 <= v && v <= 8399) {
                bt[4] |= 2;
            }
            if (8400 <= v && v <= 8447) {
                bt[4] |= 4;
            }
            if (8448 <= v && v <= 8527) {
                bt[4] |= 8;
            }
            if (8528 <= v && v <= 8591) {
                bt[4] |= 16;
            }
            if (8592 <= v && v <= 8703) {
                bt[4] |= 32;
            }
            if (10224 <= v && v <= 10239) {
                bt[4] |= 32;
            }
            if (10496 <= v && v <= 10623) {
                bt[4] |= 32;
            }
            if (11008 <= v && v <= 11263) {
                bt[4] |= 32;
            }
            if (8704 <= v && v <= 8959) {
                bt[4] |= 64;
            }
            if (10176 <= v && v <= 10223) {
                bt[4] |= 64;
            }
            if (10624 <= v && v <= 10751) {
                bt[4] |= 64;
            }
            if (10752 <= v && v <= 11007) {
                bt[4] |= 64;
            }
            if (8960 <= v && v <= 9215) {
                bt[4] |= 128;
            }
            if (9216 <= v && v <= 9279) {
                bt[5] |= 1;
            }
            if (9280 <= v && v <= 9311) {
                bt[5] |= 2;
            }
            if (9312 <= v && v <= 9471) {
                bt[5] |= 4;
            }
            if (9472 <= v && v <= 9599) {
                bt[5] |= 8;
            }
            if (9600 <= v && v <= 9631) {
                bt[5] |= 16;
            }
            if (9632 <= v && v <= 9727) {
                bt[5] |= 32;
            }
            if (9728 <= v && v <= 9983) {
                bt[5] |= 64;
            }
            if (9984 <= v && v <= 10175) {
                bt[5] |= 128;
            }
            if (12288 <= v && v <= 12351) {
                bt[6] |= 1;
            }
            if (12352 <= v && v <= 12447) {
                bt[6] |= 2;
            }
            if (12448 <= v && v <= 12543) {
                bt[6] |= 4;
            }
            if (12784 <= v && v <= 12799) {
                bt[6] |= 4;
            }
            if (12544 <= v && v <= 12591) {
                bt[6] |= 8;
            }
            if (12704 <= v && v <= 12735) {
                bt[6] |= 8;
            }
            if (12592 <= v && v <= 12687) {
                bt[6] |= 16;
            }
            if (43072 <= v && v <= 43135) {
                bt[6] |= 32;
            }
            if (12800 <= v && v <= 13055) {
                bt[6] |= 64;
            }
            if (13056 <= v && v <= 13311) {
                bt[6] |= 128;
            }
            if (44032 <= v && v <= 55215) {
                bt[7] |= 1;
            }
            // Code units 55296 to 57343 set the 2 mask of bt[7].
            if (55296 <= v && v <= 57343) {
                bt[7] |= 2;
            }
            if (67840 <= v && v <= 67871) {
                bt[7] |= 4;
            }
            if (11904 <= v && v <= 12031) {
                bt[7] |= 8;
            }
            if (12032 <= v && v <= 12255) {
                bt[7] |= 8;
            }
            if (12272 <= v && v <= 12287) {
                bt[7] |= 8;
            }
            if (12688 <= v && v <= 12703) {
                bt[7] |= 8;
            }
            if (13312 <= v && v <= 19903) {
                bt[7] |= 8;
            }
            if (19968 <= v && v <= 40959) {
                bt[7] |= 8;
            }
            if (131072 <= v && v <= 173791) {
                bt[7] |= 8;
            }
            if (57344 <= v && v <= 63743) {
                bt[7] |= 16;
            }
            if (12736 <= v && v <= 12783) {
                bt[7] |= 32;
            }
            if (63744 <= v && v <= 64255) {
                bt[7] |= 32;
            }
            if (194560 <= v && v <= 195103) {
                bt[7] |= 32;
            }
            if (64256 <= v && v <= 64335) {
                bt[7] |= 64;
            }
            if (64336 <= v && v <= 65023) {
                bt[7] |= 64;
            }
            if (65056 <= v && v <= 65071) {
                bt[8] |= 1;
            }
            if (65040 <= v && v <= 65055) {
                bt[8] |= 2;
            }
            if (65072 <= v && v <= 65103) {
                bt[8] |= 2;
            }
            if (65104 <= v && v <= 65135) {
                bt[8] |= 4;
            }
            if (65136 <= v && v <= 65279) {
                bt[8] |= 8;
            }
            if (65280 <= v && v <= 65519) {
                bt[8] |= 16;
            }
            if (65520 <= v && v <= 65535) {
                bt[8] |= 32;
            }
            // 3840 to 4095 is tested here under bt[8], though its values sit between ranges tested
            // near the top; placement follows bit order, not code value.
            if (3840 <= v && v <= 4095) {
                bt[8] |= 64;
            }
            if (1792 <= v && v <= 1871) {
                bt[8] |= 128;
            }
            if (1920 <= v && v <= 1983) {
                bt[9] |= 1;
            }
            if (3456 <= v && v <= 3583) {
                bt[9] |= 2;
            }
            if (4096 <= v && v <= 4255) {
                bt[9] |= 4;
            }
            if (4608 <= v && v <= 4991) {
                bt[9] |= 8;
            }
            if (4992 <= v && v <= 5023) {
                bt[9] |= 8;
            }
            if (11648 <= v && v <= 11743) {
                bt[9] |= 8;
            }
            if (5024 <= v && v <= 5119) {
                bt[9] |= 16;
            }
            if (5120 <= v && v <= 5759) {
                bt[9] |= 32;
            }
            if (5760 <= v && v <= 5791) {
                bt[9] |= 64;
            }
            if (5792 <= v && v <= 5887) {
                bt[9] |= 128;
            }
            if (6016 <= v && v <= 6143) {
                bt[10] |= 1;
            }
            if (6624 <= v && v <= 6655) {
                bt[10] |= 1;
            }
            if (6144 <= v && v <= 6319) {
                bt[10] |= 2;
            }
            if (10240 <= v && v <= 10495) {
                bt[10] |= 4;
            }
            if (40960 <= v && v <= 42127) {
                bt[10] |= 8;
            }
            if (42128 <= v && v <= 42191) {
                bt[10] |= 8;
            }
            if (5888 <= v && v <= 5919) {
                bt[10] |= 16;
            }
            if (5920 <= v && v <= 5951) {
                bt[10] |= 16;
            }
            if (5952 <= v && v <= 5983) {
                bt[10] |= 16;
            }
            if (5984 <= v && v <= 6015) {
                bt[10] |= 16;
            }
            if (66304 <= v && v <= 66351) {
                bt[10] |= 32;
            }
            if (66352 <= v && v <= 66383) {
                bt[10] |= 64;
            }
            if (66560 <= v && v <= 66639) {
                bt[10] |= 128;
            }
            if (118784 <= v && v <= 119039) {
                bt[11] |= 1;
            }
            if (119040 <= v && v <= 119295) {
                bt[11] |= 1;
            }
            if (119296 <= v && v <= 119375) {
                bt[11] |= 1;
            }
            if (119808 <= v && v <= 120831) {
                bt[11] |= 2;
            }
            if (1044480 <= v && v <= 1048573) {
                bt[11] |= 4;
            }
            if (1048576 <= v && v <= 1114109) {
                bt[11] |= 4;
            }
            // 65024 to 65039 sets the 8 mask of bt[11], a different bit from the neighbouring
            // 65040 to 65055 range in bt[8].
            if (65024 <= v && v <= 65039) {
                bt[11] |= 8;
            }
            if (917760 <= v && v <= 917999) {
                bt[11] |= 8;
            }
            if (917504 <= v && v <= 917631) {
                bt[11] |= 16;
            }
            if (6400 <= v && v <= 6479) {
                bt[11] |= 32;
            }
            if (6480 <= v && v <= 6527) {
                bt[11] |= 64;
            }
            if (6528 <= v && v <= 6623) {
                bt[11] |= 128;
            }
            if (6656 <= v && v <= 6687) {
                bt[12] |= 1;
            }
            if (11264 <= v && v <= 11359) {
                bt[12] |= 2;
            }
            if (11568 <= v && v <= 11647) {
                bt[12] |= 4;
            }
            if (19904 <= v && v <= 19967) {
                bt[12] |= 8;
            }
            if (43008 <= v && v <= 43055) {
                bt[12] |= 16;
            }
            if (65536 <= v && v <= 65663) {
                bt[12] |= 32;
            }
            if (65664 <= v && v <= 65791) {
                bt[12] |= 32;
            }
            if (65792 <= v && v <= 65855) {
                bt[12] |= 32;
            }
            if (65856 <= v && v <= 65935) {
                bt[12] |= 64;
            }
            if (66432 <= v && v <= 66463) {
                bt[12] |= 128;
            }
            if (66464 <= v && v <= 66527) {
                bt[13] |= 1;
            }
            if (66640 <= v && v <= 66687) {
                bt[13] |= 2;
            }
            if (66688 <= v && v <= 66735) {
                bt[13] |= 4;
            }
            if (67584 <= v && v <= 67647) {
                bt[13] |= 8;
            }
            if (68096 <= v && v <= 68191) {
                bt[13] |= 16;
            }
            if (119552 <= v && v <= 119647) {
                bt[13] |= 32;
            }
            if (73728 <= v && v <= 74751) {
                bt[13] |= 64;
            }
            if (74752 <= v && v <= 74879) {
                bt[13] |= 64;
            }
            if (119648 <= v && v <= 119679) {
                bt[13] |= 128;
            }
            if (7040 <= v && v <= 7103) {
                bt[14] |= 1;
            }
            if (7168 <= v && v <= 7247) {
                bt[14] |= 2;
            }
            if (7248 <= v && v <= 7295) {
                bt[14] |= 4;
            }
            if (43136 <= v && v <= 43231) {
                bt[14] |= 8;
            }
            if (43264 <= v && v <= 43311) {
                bt[14] |= 16;
            }
            if (43312 <= v && v <= 43359) {
                bt[14] |= 32;
            }
            if (43520 <= v && v <= 43615) {
                bt[14] |= 64;
            }
            if (65936 <= v && v <= 65999) {
                bt[14] |= 128;
            }
            // The highest index used is 15, so bt needs at least 16 bytes; the 24-byte block from
            // setUnicodeRanges leaves its upper 8 bytes untouched.
            if (66000 <= v && v <= 66047) {
                bt[15] |= 1;
            }
            if (66176 <= v && v <= 66207) {
                bt[15] |= 2;
            }
            if (66208 <= v && v <= 66271) {
                bt[15] |= 2;
            }
            if (67872 <= v && v <= 67903) {
                bt[15] |= 2;
            }
            if (126976 <= v && v <= 127023) {
                bt[15] |= 4;
            }
            if (127024 <= v && v <= 127135) {
                bt[15] |= 4;
            }
        }
    }
}
