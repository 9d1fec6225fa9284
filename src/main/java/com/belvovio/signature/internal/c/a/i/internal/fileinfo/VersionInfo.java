package com.belvovio.signature.internal.c.a.i.internal.fileinfo;

import com.belvovio.signature.internal.lib.port.core.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.lib.port.core.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.encoding.Encoding2;

/**
 * Represents Win32 VersionInfo structure.
 */
class VersionInfo extends GlyphRun {
    // predefined metadata properties
    public String[] propertyNames = new String[]{"Comments", "CompanyName", "FileVersion", "InternalName", "LegalTrademarks", "OriginalFilename", "ProductName", "ProductVersion"};
    /**
     * Fixed-file-info field values. Only the file and product versions, the flags and the language
     * vary per instance; these stay the same for every structure written.
     */
    private final long signature = 0xFEEF04BDL;
    private final int structVersion = 0x00010000;
    private final int fileFlagsMask = 0x0000003F;
    private final int fileOs = 0x00000004;
    private final int fileType = 0x00000002;
    private final int fileSubtype = 0x00000000;
    private final long fileDate = 0;
    /**
     * Written twice: as the second word of the Translation value and as the last four hex digits
     * of the StringTable key.
     */
    private final int codePage = 1200; // 1200 -- Unicode

    /**
     * Packed file version: four 16-bit parts, the most significant first.
     */
    private long fileVersion;
    /**
     * Version of the product
     */
    private long productVersion;
    /**
     * Containing 0 to indicate a neutral language
     */
    private int language;
    /**
     * Value written as dwFileFlags.
     */
    private final int fileFlags;
    /**
     * Property name to text. Each entry becomes one String block inside the StringTable, in the
     * order the table returns its keys.
     */
    private final HashTable strings;

    /**
     * Creates a new instance of the VersionInfo class.
     *
     * @param neutralLanguage true to use the language-neutral identifier; otherwise, false
     */
    public VersionInfo(int lm, int size, boolean neutralLanguage) {
        super(16, lm, size);
        fileFlags = 0x00000000;
        // The same value goes into the Translation value and into the StringTable key, so
        // setLanguage must be called before writeVersionInfo to take effect.
        language = neutralLanguage ? 0x0000 : 0x007F;

        // set metadata property values
        strings = new HashTable();
        // A neutral instance starts with empty strings; otherwise each predefined property holds a
        // single space, the same value the setters store for empty input.
        String defaultValue = neutralLanguage ? StringFormatter.EMPTY : " ";
        for (String name : this.propertyNames) {
            strings.add6(name, defaultValue);
        }
        // These two keys are not in propertyNames, so they are added here and are always present
        // in the string table.
        setLegalCopyright(" ");
        setFileDescription(" ");
    }

    /**
     * Gets version number of the file.
     */
    public String getFileVersionString() {
        return StringFormatter.concat(new Object[]{"", fileVersion >> 48, ".", fileVersion >> 32 & 0xFFFF, ".", fileVersion >> 16 & 0xFFFF, ".", fileVersion & 0xFFFF});
    }

    /**
     * Sets version number of the file.
     */
    public void setFileVersionString(String value) {
        long[] version = new long[]{0, 0, 0, 0};
        if (value != null) {
            String[] words = StringFormatter.split(value, '.');
            try {
                for (int i = 0; i < words.length; i++) {
                    if (i < version.length) {
                        version[i] = IntParser.parse(words[i]);
                    }
                }
            } catch (FormatException ignored) {
            }
        }
        this.fileVersion = (version[0] << 48) | (version[1] << 32) | ((version[2] << 16) + version[3]);
        strings.add6("FileVersion", getFileVersionString());
    }

    /**
     * Sets a value for named property.
     *
     * @param name Property name.
     * @param value Property value.
     */
    public void setProperty(String name, String value) {
        strings.add6(name, value);
    }

    /**
     * Gets a value of the file Comments property.
     */
    public String getComments() {
        return (String) strings.lookup("Comments");
    }

    /**
     * Sets a value of the file Comments property.
     */
    public void setComments(String value) {
        // An empty value is stored as a single space; other values are stored unchanged.
        strings.add6("Comments", StringFormatter.areEqual(value, StringFormatter.EMPTY) ? " " : value);
    }

    /**
     * Gets a value of the file CompanyName property.
     */
    public String getCompanyName() {
        return (String) strings.lookup("CompanyName");
    }

    /**
     * Sets a value of the file CompanyName property.
     */
    public void setCompanyName(String value) {
        strings.add6("CompanyName", StringFormatter.areEqual(value, StringFormatter.EMPTY) ? " " : value);
    }

    /**
     * Gets a value of the file LegalCopyright.
     */
    public String getLegalCopyright() {
        return (String) strings.lookup("LegalCopyright");
    }

    /**
     * Sets a value of the file LegalCopyright.
     */
    public void setLegalCopyright(String value) {
        strings.add6("LegalCopyright", StringFormatter.areEqual(value, StringFormatter.EMPTY) ? " " : value);
    }

    /**
     * Gets a value of the file LegalTrademarks.
     */
    public String getLegalTrademarks() {
        return (String) strings.lookup("LegalTrademarks");
    }

    /**
     * Sets a value of the file LegalTrademarks.
     */
    public void setLegalTrademarks(String value) {
        strings.add6("LegalTrademarks", StringFormatter.areEqual(value, StringFormatter.EMPTY) ? " " : value);
    }

    /**
     * Gets a value of the file OriginalFilename.
     */
    public String getOriginalFilename() {
        return (String) strings.lookup("OriginalFilename");
    }

    /**
     * Sets a value of the file OriginalFilename.
     */
    public void setOriginalFilename(String value) {
        strings.add6("OriginalFilename", StringFormatter.areEqual(value, StringFormatter.EMPTY) ? " " : value);
    }

    /**
     * Gets a value of the file ProductName.
     */
    public String getProductName() {
        return (String) strings.lookup("ProductName");
    }

    /**
     * Sets a value of the file ProductName.
     */
    public void setProductName(String value) {
        strings.add6("ProductName", StringFormatter.areEqual(value, StringFormatter.EMPTY) ? " " : value);
    }

    /**
     * Gets a version of the product with which this file is distributed.
     */
    public String getProductVersion() {
        return (String) strings.lookup("ProductVersion");
    }

    /**
     * Sets a version of the product with which this file is distributed.
     */
    public void setProductVersion(String value) {
        // Empty or null input becomes a single space. The string entry keeps the text as given,
        // while the packed productVersion takes only the numeric parts parsed before the first
        // failure, with the rest left at 0.
        if ((value == null) || (value.length() == 0)) {
            value = " ";
        }
        long[] version = new long[]{0, 0, 0, 0};
        String[] words = StringFormatter.split(value, '.');
        try {
            for (int i = 0; i < words.length; i++) {
                if (i < version.length) {
                    version[i] = IntParser.parse(words[i]);
                }
            }
        } catch (FormatException ignored) {
        }
        // Unlike the packed value, the stored string is not normalised to four parts.
        strings.add6("ProductVersion", value);
        productVersion = (version[0] << 48) | (version[1] << 32) | ((version[2] << 16) + version[3]);
    }

    /**
     * Gets a value of the file InternalName.
     */
    public String getInternalName() {
        return (String) strings.lookup("InternalName");
    }

    /**
     * Sets a value of the file InternalName.
     */
    public void setInternalName(String value) {
        strings.add6("InternalName", StringFormatter.areEqual(value, StringFormatter.EMPTY) ? " " : value);
    }

    /**
     * Gets a value of the file FileDescription.
     */
    public String getFileDescription() {
        return (String) strings.lookup("FileDescription");
    }

    /**
     * Sets a value of the file FileDescription.
     */
    public void setFileDescription(String value) {
        strings.add6("FileDescription", StringFormatter.areEqual(value, StringFormatter.EMPTY) ? " " : value);
    }

    /**
     * Gets a language of the file resource.
     */
    public int getLanguage() {
        return language;
    }

    /**
     * Sets a language of the file resource.
     */
    public void setLanguage(int value) {
        language = value;
    }

    /**
     * Gets a version number of the file resource.
     */
    public String getFileVersion() {
        return (String) strings.lookup("FileVersion");
    }

    /**
     * Sets a version number of the file resource.
     */
    public void setFileVersion(String value) {
        // Same rules as setProductVersion: the raw text goes into the string table and the parsed
        // parts into the packed fileVersion.
        if ((value == null) || (value.length() == 0)) {
            value = " ";
        }
        long[] version = new long[]{0, 0, 0, 0};
        String[] words = StringFormatter.split(value, '.');
        try {
            for (int i = 0; i < words.length; i++) {
                if (i < version.length) {
                    version[i] = IntParser.parse(words[i]);
                }
            }
        } catch (FormatException ignored) {
        }
        strings.add6("FileVersion", value);
        this.fileVersion = (version[0] << 48) | (version[1] << 32) | ((version[2] << 16) + version[3]);
    }

    /**
     * Every write here is a whole number of 16-bit units, so the position is always even. One zero
     * word is therefore enough to reach the next 4-byte boundary.
     */
    private void alignToDword(BinaryWriter output) {
        if ((output.getBaseStream().getPosition() % 4) != 0) {
            output.writeShort((short) 0);
        }
    }

    /**
     * Back-patches the 16-bit wLength placeholder at startPos with the byte count written since,
     * then returns to the end. A block spanning bytes 100 to 160 gets 60. The stream must be
     * seekable, and lengths over 0xFFFF are truncated by the short cast.
     */
    private void writeBlockLength(BinaryWriter output, long startPos) {
        Stream s = output.getBaseStream();
        long endPos = s.getPosition();
        s.setPosition(startPos);
        output.writeShort((short) (endPos - startPos));  //Word wLength;        // length of the block
        s.setPosition(endPos);
    }

    /**
     * Writes a structure to the stream.
     */
    @Override
    public void writeVersionInfo(Stream output) {
        // Layout: header, fixed file info, VarFileInfo/Translation, then
        // StringFileInfo/StringTable/String blocks. Every wLength is written as 0 first and
        // patched once its block is complete, inner blocks before outer. The Unicode encoding
        // makes writeChars emit two bytes per char.
        BinaryWriter bw = new BinaryWriter(output, Encoding2.getUnicode());
        try {
            // write binary header
            bw.writeShort((short) 0);                   //Word wLength;        // length of Version info
            // wValueLength of the fixed info block is written as the constant 0x34 rather than
            // measured.
            bw.writeShort((short) 0x34);  //Word wValueLength;   // length of Value block
            bw.writeShort((short) 0);     //Word wType;          // 1 = text, 0 = binary
            bw.writeChars(StringFormatter.toCharArray("VS_VERSION_INFO"));  //wchar szKey[];       // L"VS_VERSION_INFO"
            // Terminator of the key, then padding so the fixed info starts on a 4-byte boundary.
            bw.writeShort((short) 0);
            alignToDword(bw);

            // fixed file information block
            bw.writeInt((int) signature);         // fixed file info signature == dwSignature
            bw.writeInt(structVersion);           // fixed file info version == dwStrucVersion
            bw.writeInt((int) (fileVersion >> 32));                     // == dwFileVersionMS
            bw.writeInt((int) (fileVersion & 0xFFFFFFFF));              // == dwFileVersionLS
            bw.writeInt((int) (productVersion >> 32));                  // == dwProductVersionMS
            bw.writeInt((int) (productVersion & 0xFFFFFFFF));           // == dwProductVersionLS
            bw.writeInt(fileFlagsMask);          // VS_FFI_FILEFLAGSMASK = 0x3F, == dwFileFlagsMask
            bw.writeInt(fileFlags);               // == dwFileFlags
            bw.writeInt(fileOs);                  // == dwFileOS
            bw.writeInt(fileType);                // == dwFileType
            bw.writeInt(fileSubtype);             // == dwFileSubtype
            bw.writeInt((int) (fileDate >> 32)); // == dwFileDateMS
            bw.writeInt((int) (fileDate & 0xFFFFFFFF)); // == dwFileDateLS
            alignToDword(bw);

            // VarFileInfo
            long varFileInfoBlockPos = output.getPosition();
            // Placeholder, patched by writeBlockLength at the end of the Translation block.
            bw.writeShort((short) 0x0);      // length of VarFileInfo
            bw.writeShort((short) 0x0);      // length of value in VarFileInfo
            bw.writeShort((short) 0x1);      // text = true
            bw.writeChars(StringFormatter.toCharArray("VarFileInfo"));
            bw.writeShort((short) 0);  //ZERO-termination of L"VarFileInfo"
            // Same padding as alignToDword, done inline.
            if (output.getPosition() % 4 != 0) {
                bw.writeShort((short) 0);
            }
            // Translation sub-block
            long translationBlockPos = output.getPosition();
            bw.writeShort((short) 0x0);      // length of Translation block
            // Value is 4 bytes: one language word followed by one code page word.
            bw.writeShort((short) 0x0004);   // length of value in Translation block
            bw.writeShort((short) 0x0);
            bw.writeChars(StringFormatter.toCharArray("Translation"));
            bw.writeShort((short) 0);   //ZERO-termination of "Translation"
            if (output.getPosition() % 4 != 0) {
                bw.writeShort((short) 0);
            }
            bw.writeShort((short) language);       // language containing 0 to indicate a language-neutral
            bw.writeShort((short) codePage);        // write codePage

            // Translation is patched first because the VarFileInfo length must already include the
            // finished Translation child.
            writeBlockLength(bw, translationBlockPos);
            writeBlockLength(bw, varFileInfoBlockPos);

            // StringFileInfo block
            long strFileInfoBlockPos = output.getPosition();
            // wLength, wValueLength and wType; the length is patched after all strings are
            // written.
            bw.writeShort((short) 0x0);
            bw.writeShort((short) 0x0);
            bw.writeShort((short) 0x1);
            bw.writeChars(StringFormatter.toCharArray("StringFileInfo"));   // key of the block
            alignToDword(bw);

            // StringTable sub-block
            long strTableBlockPos = output.getPosition();
            bw.writeShort((short) 0x0);      // wLength of the StringTable block
            bw.writeShort((short) 0x0);      // wValueLength
            // The key that follows is the language and code page as eight hex digits: language 0
            // with code page 1200 gives "000004b0".
            bw.writeShort((short) 0x1);      // wType

            // langCodePage consists of two words:
            // * first one is a language code;
            // * second is a code page.
            bw.writeChars(StringFormatter.toCharArray(StringFormatter.format("{0:x4}{1:x4}", new Object[]{language, codePage})));
            alignToDword(bw);

            // write all property strings related to the file
            for (String propKey : (ICollection2<String>) strings.getKeys()) {
                String propValue = (String) strings.lookup(propKey);

                long binaryStringInfoBlockPos = output.getPosition();   // remember the beginning of the block
                bw.writeShort((short) 0x0);                                     // block length
                // wValueLength counts UTF-16 chars including the terminator, not bytes: "abc"
                // gives 4.
                bw.writeShort((short) (StringFormatter.toCharArray(propValue).length + 1));
                bw.writeShort((short) 0x1); // type of text
                bw.writeChars(StringFormatter.toCharArray(propKey));
                bw.writeShort((short) 0);
                // The key is padded before the value and the value is padded after it, so the next
                // String block starts on a 4-byte boundary.
                alignToDword(bw);
                bw.writeChars(StringFormatter.toCharArray(propValue));
                bw.writeShort((short) 0);
                alignToDword(bw);
                // Each String block is closed before the next starts, so the enclosing lengths
                // include every child.
                writeBlockLength(bw, binaryStringInfoBlockPos);
            }

            // update the whole block length
            writeBlockLength(bw, strTableBlockPos);
            // update the length of StringFileInfo block + update the length of the file version block
            writeBlockLength(bw, strFileInfoBlockPos);
            // Patches the top-level wLength at stream position 0, so the structure must be written
            // from the start of the stream.
            writeBlockLength(bw, 0);
        } finally {
            if (bw != null) {
                bw.dispose();
            }
        }
    }

}
