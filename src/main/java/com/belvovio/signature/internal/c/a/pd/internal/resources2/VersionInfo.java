/*
 * Builds a Win32 version-information resource and serializes it. Setters fill a packed 64-bit file
 * version, a packed 64-bit product version and a key-to-text string table, and writeTo emits the
 * fixed binary block, a translation block and one string entry per table key. The constructor
 * seeds every standard key before any setter runs, and the version setters keep the packed number
 * and the table text in step. Serialization writes zero length placeholders, pads to 4-byte
 * boundaries and backpatches each block's length once its children are written, innermost first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.GenericCollection;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

// Win32 VS_VERSIONINFO resource: fixed file info plus translation and string tables.
class VersionInfo extends Win32Resource {
    /**
     * Keys seeded by the constructor; LegalCopyright and FileDescription are added separately
     * through their setters.
     */
    public String[] infoKeys = { "Comments", "CompanyName", "FileVersion", "InternalName", "LegalTrademarks", "OriginalFilename", "ProductName", "ProductVersion" };

    /**
     * writeTo writes these fixed-info fields verbatim, in declaration order; only the two versions
     * change through setters.
     */
    private long fileSignature = 0xFEEF04BDL;
    private int structVersion = 0x00010000;
    private long fileVersion;
    private long productVersion;
    private int fileFlagsMask = 0x3F;
    private int fileFlags = 0;
    private int fileOs = 0x00000004;
    private int fileType = 0x00000002;
    private int fileSubtype = 0;
    private long fileDate = 0;
    /**
     * Both form the string table key and the Translation value in writeTo; language2 comes from
     * the neutral flag or from setLanguage.
     */
    private int language2;
    private int codePage;
    private ConverterMap strings;

    /**
     * When neutral is true, language2 is 0 and the default values are empty; otherwise language2
     * is 0x7f and each value is a single space.
     */
    public VersionInfo(int name, int language, boolean neutral) {
        super(16, name, language);
        this.language2 = neutral ? 0 : 0x7f;
        this.codePage = 1200;

        this.strings = new ConverterMap();

        String value = neutral ? StringHelper.EMPTY : " ";
        for (String key : this.infoKeys) {
            this.strings.set(key, value);
        }
        // These two keys are outside infoKeys, so they get a single space even when neutral is
        // true, because their setters map the empty string to a space.
        this.setLegalCopyright(" ");
        this.setFileDescription(" ");
    }

    /**
     * Unpacks the four 16-bit parts from high to low, so 0x0001000200030004 gives 1.2.3.4.
     */
    public String getFileVersionText() {
        return StringHelper.concat("", (this.fileVersion >> 48), ".", (this.fileVersion >> 32) & 0xffffL, ".", (this.fileVersion >> 16) & 0xffffL, ".", (this.fileVersion >> 0) & 0xffffL);
    }

    public void setFileVersionText(String value) {
        long[] elements = { 0, 0, 0, 0 };
        if (value != null) {
            String[] values = StringHelper.split(value, '.');
            try {
                for (int i = 0; i < values.length; ++i) {
                    if (i < elements.length) {
                        elements[i] = IntParser.parseLong(values[i]);
                    }
                }
            } catch (FormatException2 e) {
            }
        }
        // Pack the four 16-bit parts into one 64-bit version number.
        this.fileVersion = elements[0] << 48 | elements[1] << 32 | (elements[2] << 16) + elements[3];
        // Stores the normalized text rather than the input, so 1.2 is kept as 1.2.0.0.
        this.strings.set("FileVersion", getFileVersionText());
    }

    public void setStringValue(String key, String value) {
        this.strings.set(key, value);
    }

    public String getComments() {
        return (String) this.strings.get("Comments");
    }

    /**
     * Each string setter replaces the empty string with a single space, the same placeholder the
     * constructor uses for values that are not neutral.
     */
    public void setComments(String value) {
        this.strings.set("Comments", StringHelper.equals(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getCompanyName() {
        return (String) this.strings.get("CompanyName");
    }

    public void setCompanyName(String value) {
        this.strings.set("CompanyName", StringHelper.equals(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getLegalCopyright() {
        return (String) this.strings.get("LegalCopyright");
    }

    public void setLegalCopyright(String value) {
        this.strings.set("LegalCopyright", StringHelper.equals(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getLegalTrademarks() {
        return (String) this.strings.get("LegalTrademarks");
    }

    public void setLegalTrademarks(String value) {
        this.strings.set("LegalTrademarks", StringHelper.equals(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getOriginalFilename() {
        return (String) this.strings.get("OriginalFilename");
    }

    public void setOriginalFilename(String value) {
        this.strings.set("OriginalFilename", StringHelper.equals(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getProductName() {
        return (String) this.strings.get("ProductName");
    }

    public void setProductName(String value) {
        this.strings.set("ProductName", StringHelper.equals(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getProductVersion() {
        return (String) this.strings.get("ProductVersion");
    }

    /**
     * Unlike setFileVersionText, this keeps the caller's text unchanged in the table and only
     * packs the parsed parts into productVersion, using the same four-part, stop-on-failure
     * parsing.
     */
    public void setProductVersion(String value) {
        if (value == null || value.length() == 0) {
            value = " ";
        }

        long[] elements = { 0, 0, 0, 0 };
        String[] values = StringHelper.split(value, '.');
        try {
            for (int i = 0; i < values.length; ++i) {
                if (i < elements.length) {
                    elements[i] = IntParser.parseLong(values[i]);
                }
            }
        } catch (FormatException2 e) {
        }

        this.strings.set("ProductVersion", value);
        this.productVersion = elements[0] << 48 | elements[1] << 32 | (elements[2] << 16) + elements[3];
    }

    public String getInternalName() {
        return (String) this.strings.get("InternalName");
    }

    public void setInternalName(String value) {
        this.strings.set("InternalName", StringHelper.equals(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getFileDescription() {
        return (String) this.strings.get("FileDescription");
    }

    public void setFileDescription(String value) {
        this.strings.set("FileDescription", StringHelper.equals(value, StringHelper.EMPTY) ? " " : value);
    }

    public int getLanguage2() {
        return this.language2;
    }

    /**
     * Changes only language2, which writeTo uses for the Translation value and the string table
     * key.
     */
    public void setLanguage(int value) {
        this.language2 = value;
    }

    public String getFileVersion() {
        return (String) this.strings.get("FileVersion");
    }

    /**
     * Parses like setProductVersion but fills fileVersion; the table keeps the raw text, so 1.2
     * stays 1.2 here, while setFileVersionText would store 1.2.0.0.
     */
    public void setFileVersion(String value) {
        if (value == null || value.length() == 0) {
            value = " ";
        }

        long[] elements = { 0, 0, 0, 0 };
        String[] values = StringHelper.split(value, '.');
        try {
            for (int i = 0; i < values.length; ++i) {
                if (i < elements.length) {
                    elements[i] = IntParser.parseLong(values[i]);
                }
            }
        } catch (FormatException2 e) {
        }

        this.strings.set("FileVersion", value);
        this.fileVersion = elements[0] << 48 | elements[1] << 32 | (elements[2] << 16) + elements[3];
    }

    /**
     * Pads with one 16-bit zero when the position is not a multiple of 4; this relies on the
     * position already being even, because one short cannot correct an odd offset.
     */
    private void alignStream(BinaryWriter2 writer) {
        if (writer.getStream().getPosition() % 4 != 0) {
            writer.writeShort((short) 0);
        }
    }

    /**
     * Writes the byte distance from patchPos to the current position into the 16-bit length slot
     * at patchPos, then returns to the end; a block that starts at 40 with the stream at 120 gets
     * 80, so a block's length must fit in 16 bits.
     */
    private void backpatchLength(BinaryWriter2 writer, long patchPos) {
        Stream stream = writer.getStream();
        long currentPosition = stream.getPosition();
        stream.setPosition(patchPos);
        writer.writeShort((short) (currentPosition - patchPos));
        stream.setPosition(currentPosition);
    }

    @Override
    public void writeTo(Stream stream) {
        BinaryWriter2 writer = new BinaryWriter2(stream, EncodingHelper.getEncoding());
        try {
            writer.writeShort((short) 0); // Length of version info.
            writer.writeShort((short) 0x34); // Size of VS_FIXEDFILEINFO, which follows.
            writer.writeShort((short) 0); // VS_FIXEDFILEINFO is binary data (0).
            writer.writeBytes(StringHelper.getBytes("VS_VERSION_INFO"));
            writer.writeShort((short) 0);

            alignStream(writer);
            // Thirteen 32-bit values follow, 52 bytes in total, matching the 0x34 size declared
            // above; the versions and the date are each split into a high half and then a low
            // half.
            writer.writeUInt32(this.fileSignature);
            writer.writeInt(this.structVersion);
            writer.writeInt((int) (this.fileVersion >> 32));
            writer.writeInt((int) (this.fileVersion & 0xFFFFFFFF));
            writer.writeInt((int) (this.productVersion >> 32));
            writer.writeInt((int) (this.productVersion & 0xFFFFFFFF));
            writer.writeInt(this.fileFlagsMask);
            writer.writeInt(this.fileFlags);
            writer.writeInt(this.fileOs);
            writer.writeInt(this.fileType);
            writer.writeInt(this.fileSubtype);
            writer.writeInt((int) (this.fileDate >> 32));
            writer.writeInt((int) (this.fileDate & 0xFFFFFFFF));

            alignStream(writer);
            // VarFileInfo wraps the Translation entry, and both length slots are filled only after
            // the language and code page pair is written.
            long transStart1 = stream.getPosition();
            writer.writeShort((short) 0); // length, to backpatch
            writer.writeShort((short) 0); // size of value
            writer.writeShort((short) 1); // text entry
            writer.writeBytes(StringHelper.getBytes("VarFileInfo"));
            writer.writeShort((short) 0);
            if (stream.getPosition() % 4 != 0) {
                writer.writeShort((short) 0);
            }

            long transStart2 = stream.getPosition();
            writer.writeShort((short) 0); // length, to backpatch
            writer.writeShort((short) 4); // size of value
            writer.writeShort((short) 0); // binary data
            writer.writeBytes(StringHelper.getBytes("Translation"));
            writer.writeShort((short) 0);
            if (stream.getPosition() % 4 != 0) {
                writer.writeShort((short) 0);
            }
            // The Translation value is the 4-byte language and code page pair declared as its
            // size.
            writer.writeShort((short) this.language2);
            writer.writeShort((short) this.codePage);
            // End of Var info.
            backpatchLength(writer, transStart2);
            backpatchLength(writer, transStart1);

            long infoStart = stream.getPosition();
            writer.writeShort((short) 0); // length, to backpatch
            writer.writeShort((short) 0); // size of value (0)
            writer.writeShort((short) 1); // text entry
            writer.writeBytes(StringHelper.getBytes("StringFileInfo"));
            alignStream(writer);

            long fileInfoStart = stream.getPosition();
            writer.writeShort((short) 0); // length, to backpatch
            writer.writeShort((short) 0); // size of value (0)
            writer.writeShort((short) 1); // text entry

            // The table key is language2 followed by codePage, each as four hex digits; language2
            // 0 with codePage 1200 gives 000004b0.
            writer.writeBytes(StringHelper.getBytes(StringHelper.format("{0:x4}{1:x4}", this.language2, this.codePage)));
            alignStream(writer);

            // One entry per key in the map's iteration order: key, terminator, padding, value,
            // terminator, padding, and then that entry's own length is backpatched.
            for (String key : (GenericCollection<String>) this.strings.getKeys()) {
                String value = (String) this.strings.get(key);

                long start = stream.getPosition();
                writer.writeShort((short) 0); // length, to backpatch
                // The declared size counts the value's characters plus the terminator, so the
                // value 1.0 gives 4.
                writer.writeShort((short) (value.length() + 1)); // size of
                // value
                writer.writeShort((short) 1); // text entry
                writer.writeBytes(StringHelper.getBytes(key));
                writer.writeShort((short) 0);
                alignStream(writer);

                writer.writeBytes(StringHelper.getBytes(value));
                writer.writeShort((short) 0);
                alignStream(writer);

                backpatchLength(writer, start);
            }

            // The outer lengths are patched only after all string entries are written, with the
            // string table before StringFileInfo.
            backpatchLength(writer, fileInfoStart);
            backpatchLength(writer, infoStart);

            // Position 0 holds the root length slot, so the resource must start at the beginning
            // of the stream.
            backpatchLength(writer, 0);
        } finally {
            // The finally block makes dispose run even when a write throws.
            if (writer != null)
                writer.dispose();
        }
    }
}
