/*
 * Builds a version-information block from fixed numeric fields and a string table, then serializes
 * it as nested length-prefixed entries. The version setters parse dotted strings into four 16-bit
 * parts packed into one long and also store the text in the table. write lays out the root header,
 * the fixed fields, a translation block and a string table. It records where each nested block
 * starts, writes a zero length, and patches that length through writeBlockSize once the block's
 * children are written, innermost block first.
 */
package com.belvovio.signature.internal.resources;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.core.platform.runtime.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.collections4.SizedCollection;

class VersionInfo extends Block {
    /**
     * The constructor seeds the table with these eight keys, and the other two keys,
     * LegalCopyright and FileDescription, are added separately, so a new instance has ten entries.
     */
    public String[] names = new String[]
            {
                    "Comments",
                    "CompanyName",
                    "FileVersion",
                    "InternalName",
                    "LegalTrademarks",
                    "OriginalFilename",
                    "ProductName",
                    "ProductVersion"};
    /**
     * Only language and the two packed version fields can change after construction; the other
     * fixed values are set once in the constructor.
     */
    private final long signature;
    private final int structVersion;
    private long fileVersionBits;
    private long productVersionBits;
    private final int fileFlagsMask;
    private final int fileFlags;
    private final int fileOs;
    private final int fileType;
    private final int fileSubtype;
    private final long fileDate;
    private int language;
    private final int codePage;
    private final Hashtable2 stringTable;

    public VersionInfo(int id, int sort, boolean isProject) {
        super(16, id, sort);
        this.signature = 0xFEEF04BDL;
        this.structVersion = 0x10000;
        this.fileFlagsMask = 0x3f;
        this.fileFlags = 0;
        this.fileOs = 4;
        this.fileType = 2;
        this.fileSubtype = 0;
        this.fileDate = 0L;
        // isProject selects both the language and the default text for the seeded keys: an empty
        // string for a project, a single space otherwise.
        this.language = isProject ? 0 : 127;
        this.codePage = 0x4b0;
        this.stringTable = new Hashtable2();
        String text = isProject ? StringHelper.EMPTY : " ";
        for (String str : names) {
            stringTable.set(str, text);
        }

        // These two keys are absent from names, so they are added here with a single space in both
        // modes.
        setLegalCopyright(" ");
        setFileDescription(" ");
    }

    public String formatFileVersion() {
        return StringHelper.concat(new Object[]
                {
                        "",
                        (fileVersionBits >> 48),
                        ".",
                        (fileVersionBits >> 32 & 0xFFFFL),
                        ".",
                        (fileVersionBits >> 16 & 0xFFFFL),
                        ".",
                        (fileVersionBits & 0xFFFFL)});
    }

    public void setFileVersion(String versionString) {
        long[] array = {0L, 0L, 0L, 0L};
        if (versionString != null) {
            String[] array2 = StringHelper.splitByChar(versionString, '.');
            try {
                for (int i = 0; i < array2.length; i++) {
                    if (i < array.length) {
                        array[i] = (long) (Int32.parse(array2[i]));
                    }
                }
            } catch (ItemFormatException ignored) {
            }

        }

        this.fileVersionBits = (array[0] << 48 | array[1] << 32 | (array[2] << 16) + array[3]);
        // Unlike setFileVersionString, this stores the rebuilt dotted form rather than the
        // caller's text.
        stringTable.set("FileVersion", formatFileVersion());
    }

    public void setStringValue(String key, String value) {
        stringTable.set(key, value);
    }

    public String getComments() {
        return (String) stringTable.get2("Comments");
    }

    public void setComments(String value) {
        // Every text setter here replaces an empty string with a single space before storing it.
        stringTable
                .set("Comments", StringHelper.isEqual(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getCompanyName() {
        return (String) stringTable.get2("CompanyName");
    }

    public void setCompanyName(String value) {
        stringTable.set("CompanyName", StringHelper.isEqual(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getLegalCopyright() {
        return (String) stringTable.get2("LegalCopyright");
    }

    public void setLegalCopyright(String value) {
        stringTable.set("LegalCopyright", StringHelper.isEqual(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getLegalTrademarks() {
        return (String) stringTable.get2("LegalTrademarks");
    }

    public void setLegalTrademarks(String value) {
        stringTable.set("LegalTrademarks", StringHelper.isEqual(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getOriginalFilename() {
        return (String) stringTable.get2("OriginalFilename");
    }

    public void setOriginalFilename(String value) {
        stringTable.set("OriginalFilename", StringHelper.isEqual(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getProductName() {
        return (String) stringTable.get2("ProductName");
    }

    public void setProductName(String value) {
        stringTable.set("ProductName", StringHelper.isEqual(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getProductVersion() {
        return (String) stringTable.get2("ProductVersion");
    }

    public void setProductVersion(String value) {
        // Empty or null input is stored as a single space, and its non-numeric part leaves all
        // four version parts at 0.
        if (value == null || value.length() == 0) {
            value = " ";
        }

        long[] array = {0L, 0L, 0L, 0L};
        String[] array2 = StringHelper.splitByChar(value, '.');
        try {
            for (int i = 0; i < array2.length; i++) {
                if (i < array.length) {
                    array[i] = (long) (Int32.parse(array2[i]));
                }
            }
        } catch (ItemFormatException ignored) {
        }

        // The caller's text is stored unchanged, while the packed number holds only the parsed
        // parts.
        stringTable.set("ProductVersion", value);
        this.productVersionBits = (array[0] << 48 | array[1] << 32 | (array[2] << 16) + array[3]);
    }

    public String getInternalName() {
        return (String) stringTable.get2("InternalName");
    }

    public void setInternalName(String value) {
        stringTable.set("InternalName", StringHelper.isEqual(value, StringHelper.EMPTY) ? " " : value);
    }

    public String getFileDescription() {
        return (String) stringTable.get2("FileDescription");
    }

    public void setFileDescription(String value) {
        stringTable.set("FileDescription", StringHelper.isEqual(value, StringHelper.EMPTY) ? " " : value);
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int value) {
        language = value;
    }

    public String getFileVersionString() {
        return (String) stringTable.get2("FileVersion");
    }

    /**
     * This mirrors setProductVersion for the file version: it keeps the given text as-is, unlike
     * setFileVersion, which stores the normalized form.
     */
    public void setFileVersionString(String value) {
        if (value == null || value.length() == 0) {
            value = " ";
        }

        long[] array = {0L, 0L, 0L, 0L};
        String[] array2 = StringHelper.splitByChar(value, '.');
        try {
            for (int i = 0; i < array2.length; i++) {
                if (i < array.length) {
                    array[i] = (long) (Int32.parse(array2[i]));
                }
            }
        } catch (ItemFormatException ignored) {
        }

        stringTable.set("FileVersion", value);
        this.fileVersionBits = (array[0] << 48 | array[1] << 32 | (array[2] << 16) + array[3]);
    }

    private void alignToWord(BinaryWriter w2) {
        // One 16-bit zero is enough only because the position is always even here. Example:
        // position 38 becomes 40.
        if (w2.getBaseStream().getPosition() % 4L != 0L) {
            w2.writeInt16((short) 0);
        }
    }

    /**
     * Seeks back to the block start, writes the number of bytes written since then as a 16-bit
     * length, and returns to the end. Example: offset 92 and end 160 writes 68. The start must be
     * recorded before the block's placeholder is written.
     */
    private void writeBlockSize(BinaryWriter w2, long offset) {
        AsyncStream stream = w2.getBaseStream();
        long length = stream.getPosition();
        stream.setPosition(offset);
        w2.writeInt16((short) (int) (length - offset));
        stream.setPosition(length);
    }

    @Override
    public void write(AsyncStream stream) {
        BinaryWriter w2 = new BinaryWriter(stream, CharsetHolder.getUnicode());
        try {
            // Root header: a length placeholder, a value length of 52 (the thirteen 32-bit fields
            // written after the key), a type of 0, then the key and its null terminator.
            w2.writeInt16((short) 0);
            w2.writeInt16((short) 52);
            w2.writeInt16((short) 0);
            w2.writeChars(StringHelper.toCharArray("VS_VERSION_INFO"));
            w2.writeInt16((short) 0);
            alignToWord(w2);
            w2.writeUInt32(signature);
            w2.writeInt32(structVersion);
            // Each packed version is written as its high 32 bits (first two parts) followed by its
            // low 32 bits (last two parts).
            w2.writeInt32((int) (fileVersionBits >> 32));
            w2.writeInt32((int) (fileVersionBits & 4294967295L));
            w2.writeInt32((int) (productVersionBits >> 32));
            w2.writeInt32((int) (productVersionBits & 4294967295L));
            w2.writeInt32(fileFlagsMask);
            w2.writeInt32(fileFlags);
            w2.writeInt32(fileOs);
            w2.writeInt32(fileType);
            w2.writeInt32(fileSubtype);
            w2.writeInt32((int) (fileDate >> 32));
            w2.writeInt32((int) (fileDate & 4294967295L));
            alignToWord(w2);
            long varFileInfoStart = stream.getPosition();
            w2.writeInt16((short) 0);
            w2.writeInt16((short) 0);
            // Type 1 marks a text entry. The VarFileInfo header carries no value, so its value
            // length is 0.
            w2.writeInt16((short) 1);
            w2.writeChars(StringHelper.toCharArray("VarFileInfo"));
            w2.writeInt16((short) 0);
            if (stream.getPosition() % 4L != 0L) {
                w2.writeInt16((short) 0);
            }

            long translationStart = stream.getPosition();
            w2.writeInt16((short) 0);
            // The value length of 4 covers the two 16-bit fields, language and code page, written
            // after the key.
            w2.writeInt16((short) 4);
            w2.writeInt16((short) 0);
            w2.writeChars(StringHelper.toCharArray("Translation"));
            w2.writeInt16((short) 0);
            if (stream.getPosition() % 4L != 0L) {
                w2.writeInt16((short) 0);
            }

            w2.writeInt16((short) language);
            w2.writeInt16((short) codePage);
            // The inner Translation block is patched before its VarFileInfo parent so that each
            // recorded length covers everything written since that block began.
            writeBlockSize(w2, translationStart);
            writeBlockSize(w2, varFileInfoStart);
            long stringFileInfoStart = stream.getPosition();
            w2.writeInt16((short) 0);
            w2.writeInt16((short) 0);
            w2.writeInt16((short) 1);
            w2.writeChars(StringHelper.toCharArray("StringFileInfo"));
            alignToWord(w2);
            long stringTableStart = stream.getPosition();
            w2.writeInt16((short) 0);
            w2.writeInt16((short) 0);
            w2.writeInt16((short) 1);
            // The table key is the language followed by the code page, each as four lowercase hex
            // digits; for example, 127 becomes "007f".
            w2.writeChars(StringHelper
                    .toCharArray(StringHelper.format("{0:x4}{1:x4}",
                            new Object[]{Integer.valueOf(language), Integer.valueOf(codePage)})));
            alignToWord(w2);
            for (String key : (SizedCollection<String>) stringTable.getKeys()) {

                String value = (String) stringTable.get2(key);
                long stringOffset = stream.getPosition();
                w2.writeInt16((short) 0);
                // This value length counts UTF-16 chars including the terminator, so "abc" gives
                // 4.
                w2.writeInt16((short) (StringHelper.toCharArray(value).length + 1));
                w2.writeInt16((short) 1);
                w2.writeChars(StringHelper.toCharArray(key));
                w2.writeInt16((short) 0);
                alignToWord(w2);
                w2.writeChars(StringHelper.toCharArray(value));
                w2.writeInt16((short) 0);
                alignToWord(w2);
                writeBlockSize(w2, stringOffset);
            }
            writeBlockSize(w2, stringTableStart);
            writeBlockSize(w2, stringFileInfoStart);
            // The root block is assumed to start at stream position 0, and its length is patched
            // last, after every inner block.
            writeBlockSize(w2, 0L);
        } finally {
            // The writer is released even if writing fails partway through.
            if (w2 != null) {
                w2.release();
            }
        }

    }
}
