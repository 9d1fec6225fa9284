/*
 * Decodes a font's naming table from the bytes FontReader copies into it: load hands the table to
 * a shared parser, which first reads every name record into NameRecord objects and then picks out
 * the family, subfamily, full name and other names by name ID. For each ID the first acceptable
 * value wins. Then the legacy and typographic family and subfamily fill in for each other, and a
 * full name is built when none was found. Results are read back through the public getters, while
 * only the nested parser calls the private setters.
 */
package com.belvovio.signature.internal.c.a.a.g.truetype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.imaging.codec.Size2.PatternMatcher;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class NameTable extends FontTable {

    /**
     * Holds no per-table state; everything it derives is written to the table passed to parse, so
     * one instance serves every NameTable.
     */
    public static final NameTableParser parser = new NameTableParser();

    private String postScriptName;
    private String alternateName;
    private String variationsPrefix;
    private String family;
    private String subfamily;
    private String fullName;
    private String wwsFamily;
    private String wwsSubfamily;
    private String typographicFamily;
    private String typographicSubfamily;
    /**
     * One entry per name record in the order stored in the data; each name field and this array
     * stay null until load runs.
     */
    private NameRecord[] records;

    public String getPostScriptName() {
        return postScriptName;
    }

    /**
     * Private so that only the nested parser fills the names.
     */
    private void setPostScriptName(String postScriptName) {
        this.postScriptName = postScriptName;
    }

    public String getAlternateName() {
        return alternateName;
    }

    private void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public String getVariationsPrefix() {
        return variationsPrefix;
    }

    private void setVariationsPrefix(String variationsPrefix) {
        this.variationsPrefix = variationsPrefix;
    }

    public String getFamily() {
        return family;
    }

    private void setFamily(String family) {
        this.family = family;
    }

    public String getSubfamily() {
        return subfamily;
    }

    private void setSubfamily(String subfamily) {
        this.subfamily = subfamily;
    }

    public String getFullName() {
        return fullName;
    }

    private void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getWwsFamily() {
        return wwsFamily;
    }

    private void setWwsFamily(String wwsFamily) {
        this.wwsFamily = wwsFamily;
    }

    public String getWwsSubfamily() {
        return wwsSubfamily;
    }

    private void setWwsSubfamily(String wwsSubfamily) {
        this.wwsSubfamily = wwsSubfamily;
    }

    public String getTypographicFamily() {
        return typographicFamily;
    }

    private void setTypographicFamily(String typographicFamily) {
        this.typographicFamily = typographicFamily;
    }

    public String getTypographicSubfamily() {
        return typographicSubfamily;
    }

    private void setTypographicSubfamily(String typographicSubfamily) {
        this.typographicSubfamily = typographicSubfamily;
    }

    public NameRecord[] getRecords() {
        return records;
    }

    private void setRecords(NameRecord[] records) {
        this.records = records;
    }

    /**
     * Initializes a new instance of the {@link NameTable} class.
     *
     * @param name          An unique 4-character tag that identifies the {@link NameTable}.
     * @param offset        The byte offset from the beginning of the font data to the data
     *                      associated with the {@link NameTable}.
     * @param length        The length of the table in bytes.
     */
    public NameTable(byte[] name, long offset, long length) {
        super(name, offset, length);
    }

    /**
     * Loading the table and filling properties from fonts.
     */
    @Override
    public void load() {
        // Expects getData to already hold the table bytes; FontReader calls setData with the
        // copied table just before load.
        parser.parse(this);
    }

    private static class NameTableParser {
        /**
         * Anchored at both ends with a starred class, so the whole value must consist of the
         * class's characters; an empty value also matches.
         */
        public static final PatternMatcher nameValidator = new PatternMatcher("^[a-zA-Z0-9\\s-_]*$", 0);

        /**
         * Order matters: resolveNames walks the records array that readRecords stores, so the
         * records must be read first.
         */
        public void parse(NameTable table) {

            // read all fields
            readRecords(table);

            // resolve names
            resolveNames(table);
        }

        /**
         * Header layout used here: record count at byte 2 and the start of the string storage at
         * byte 4, both 16-bit; the records follow from byte 6 at a 12-byte stride.
         */
        private void readRecords(NameTable table) {

            byte[] data = table.getData();
            int count = ByteConverter.readUint16(data, 2);
            NameRecord[] records = new NameRecord[count & 0xFFFF];
            int offset = ByteConverter.readUint16(data, 4);

            // Each pass reads one 12-byte record: for record i the six fields sit at 6 + 12*i
            // through 16 + 12*i, so for i = 1 they are bytes 18, 20, 22, 24, 26 and 28.
            for (int i = 0; i < (count & 0xFFFF); i++) {

                // read the fields
                long pId = ByteConverter.readUint16(data, 6 + i * 12) & 0xFFFF;
                long eId = ByteConverter.readUint16(data, 8 + i * 12) & 0xFFFF;
                long langId = ByteConverter.readUint16(data, 10 + i * 12) & 0xFFFF;
                long nameId = ByteConverter.readUint16(data, 12 + i * 12) & 0xFFFF;
                long length = ByteConverter.readUint16(data, 14 + i * 12) & 0xFFFF;
                // nOffset is relative to the storage start read at byte 4, so a string begins at
                // offset + nOffset; with storage at 66, nOffset 10 and length 8 the value comes
                // from bytes 76 to 83, which under the big-endian Unicode used for platform IDs 0
                // and 3 gives four characters, while other platforms read the bytes as ASCII. A
                // zero length yields an empty string without reading.
                long nOffset = ByteConverter.readUint16(data, 16 + i * 12) & 0xFFFF;


                // select the encoding
                AsciiEncoding encoding = (pId & 0xFFFFFFFFL) == 0 || (pId & 0xFFFFFFFFL) == 3 ? AsciiEncoding.getBigEndianUnicode() : AsciiEncoding.getAscii();

                // get the value of record
                String value = (length & 0xFFFFFFFFL) > 0 ? encoding.getString(data, (int) ((offset & 0xFFFF) + (nOffset & 0xFFFFFFFFL) & 0xFFFFFFFFL), (int) (length & 0xFFFFFFFFL)) : StringUtils.EMPTY;

                // add record in a collection
                records[i] = new NameRecord(pId, eId, langId, nameId, length, nOffset, value);
            }

            // add the records to the table object
            table.setRecords(records);
        }

        /**
         * For each handled name ID the field is set only while it is still null or empty and only
         * when the value passes nameValidator, so the first accepted record in file order wins; an
         * empty value may be stored yet still be replaced by a later record.
         */
        private void resolveNames(NameTable table) {

            // the string or blob value of the record
            String value;

            // resolving the names of the table
            for (NameRecord record : table.getRecords()) {

                // get record value
                value = record.getValue();

                // The cast is lossless because name IDs were masked to 16 bits; IDs without a
                // case, such as 3 or 5, are ignored.
                switch ((int) record.getNameId()) {

                    case 1:
                        // font family
                        if (StringUtils.isNullOrEmpty(table.getFamily()) && nameValidator.isMatch(value)) {
                            table.setFamily(value);
                        }
                        break;

                    case 2:
                        // font subfamily
                        if (StringUtils.isNullOrEmpty(table.getSubfamily()) && nameValidator.isMatch(value)) {
                            table.setSubfamily(value);
                        }
                        break;

                    case 4:
                        // font full name
                        if (StringUtils.isNullOrEmpty(table.getFullName()) && nameValidator.isMatch(value)) {
                            table.setFullName(value);
                        }
                        break;

                    // font postscript name
                    case 6:
                        if (StringUtils.isNullOrEmpty(table.getPostScriptName()) && nameValidator.isMatch(value)) {
                            table.setPostScriptName(value);
                        }
                        break;

                    case 16:
                        // font typographic family
                        if (StringUtils.isNullOrEmpty(table.getTypographicFamily()) && nameValidator.isMatch(value)) {
                            table.setTypographicFamily(value);
                        }
                        break;

                    case 17:
                        // font typographic subfamily
                        if (StringUtils.isNullOrEmpty(table.getTypographicSubfamily()) && nameValidator.isMatch(value)) {
                            table.setTypographicSubfamily(value);
                        }
                        break;

                    case 20:
                        // font alternate name
                        if (StringUtils.isNullOrEmpty(table.getAlternateName()) && nameValidator.isMatch(value)) {
                            table.setAlternateName(value);
                        }
                        break;

                    case 21:
                        // font WWS family
                        if (StringUtils.isNullOrEmpty(table.getWwsFamily()) && nameValidator.isMatch(value)) {
                            table.setWwsFamily(value);
                        }
                        break;

                    case 22:
                        // font WWS subfamily
                        if (StringUtils.isNullOrEmpty(table.getWwsSubfamily()) && nameValidator.isMatch(value)) {
                            table.setWwsSubfamily(value);
                        }
                        break;

                    case 25:
                        // font variations postscript name prefix
                        if (StringUtils.isNullOrEmpty(table.getVariationsPrefix()) && nameValidator.isMatch(value)) {
                            table.setVariationsPrefix(value);
                        }
                        break;
                }
            }

            //    if font has not a typographic family, prefer legacy family name
            if (StringUtils.isNullOrEmpty(table.getTypographicFamily()) && !StringUtils.isNullOrEmpty(table.getFamily())) {
                // Runs after all records, so a family from ID 1 is copied only when no accepted ID
                // 16 value was found; if both are missing neither changes.
                table.setTypographicFamily(table.getFamily());
            }

            //    if it does not exist family, prefer the typographic
            else if (!StringUtils.isNullOrEmpty(table.getTypographicFamily()) && StringUtils.isNullOrEmpty(table.getFamily())) {
                table.setFamily(table.getTypographicFamily());
            }

            // if font has not a typographic subfamily, prefer legacy subfamily name
            if (StringUtils.isNullOrEmpty(table.getTypographicSubfamily()) && !StringUtils.isNullOrEmpty(table.getSubfamily())) {
                // Same pairing for subfamilies, ID 2 against ID 17; these fallbacks must run
                // before the full name is built below so it can use a legacy family or subfamily.
                table.setTypographicSubfamily(table.getSubfamily());
            } else if (!StringUtils.isNullOrEmpty(table.getTypographicSubfamily()) && StringUtils.isNullOrEmpty(table.getSubfamily())) {
                table.setSubfamily(table.getTypographicSubfamily());
            }

            // build full name if the name has not a full name
            if (StringUtils.isNullOrEmpty(table.getFullName()) && !StringUtils.isNullOrEmpty(table.getTypographicFamily())) {

                // Example: with family Sample and subfamily Bold from IDs 1 and 2 and no IDs 16,
                // 17 or 4, the fallbacks copy both into the typographic fields and the full name
                // becomes Sample Bold; without any subfamily it is just the family.
                table.setFullName(table.getTypographicFamily());

                // append the subfamily if exist
                if (!StringUtils.isNullOrEmpty(table.getTypographicSubfamily())) {
                    // getFullName here returns the family just set above, and concat supplies the
                    // single space before the subfamily.
                    table.setFullName(table.getFullName() + StringUtils.concat(new String[]{" ", table.getTypographicSubfamily()}));
                }
            }
        }
    }
}
