/*
 * Decodes a font's 'name' table from its attached bytes into records and picks out the family,
 * subfamily, full, PostScript, typographic, WWS, CID and variations-prefix names. parseContent
 * hands the table to the nested parser. The parser first reads every record into the records
 * array, then walks that array to fill the name fields, keeping the first acceptable value for
 * each. After the walk, missing family and subfamily names are copied between their plain and
 * typographic forms, and a missing full name is built from them. Only the nested parser calls the
 * private setters.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonttable;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.encoding.Encoding2;

public final class NameTable extends FontTableRecord
{
    /**
     * resolveNames fills each field from one name ID: PostScript 6, CID 20, variations prefix 25,
     * family 1, subfamily 2, full 4, WWS family and subfamily 21 and 22, and typographic family
     * and subfamily 16 and 17. A field stays null when no record for its ID passes the name
     * pattern and no fallback fills it.
     */
    private String postScriptName;
    private String cidName;
    private String variationsPrefix;

    private String familyName;
    private String subfamilyName;

    private String fullName;

    private String wwsFamilyName;
    private String wwsSubfamilyName;

    private String typographicFamilyName;
    private String typographicSubfamilyName;

    public String getPostScriptName()
    {
        return this.postScriptName;
    }

    private void setPostScriptName( String value )
    {
        this.postScriptName = value;
    }

    public String getCidName()
    {
        return this.cidName;
    }

    private void setCidName( String value )
    {
        this.cidName = value;
    }

    public String getVariationsPrefix()
    {
        return this.variationsPrefix;
    }

    private void setVariationsPrefix( String value )
    {
        this.variationsPrefix = value;
    }

    public String getFamilyName()
    {
        return this.familyName;
    }

    private void setFamilyName( String value )
    {
        this.familyName = value;
    }

    public String getSubfamilyName()
    {
        return this.subfamilyName;
    }

    private void setSubfamilyName( String value )
    {
        this.subfamilyName = value;
    }

    public String getFullName()
    {
        return this.fullName;
    }

    private void setFullName( String value )
    {
        this.fullName = value;
    }

    public String getWwsFamilyName()
    {
        return this.wwsFamilyName;
    }

    private void setWwsFamilyName( String value )
    {
        this.wwsFamilyName = value;
    }

    public String getWwsSubfamilyName()
    {
        return this.wwsSubfamilyName;
    }

    private void setWwsSubfamilyName( String value )
    {
        this.wwsSubfamilyName = value;
    }

    public String getTypographicFamilyName()
    {
        return this.typographicFamilyName;
    }

    private void setTypographicFamilyName( String value )
    {
        this.typographicFamilyName = value;
    }

    public String getTypographicSubfamilyName()
    {
        return this.typographicSubfamilyName;
    }

    private void setTypographicSubfamilyName( String value )
    {
        this.typographicSubfamilyName = value;
    }

    /**
     * Null until parseContent runs; afterwards it holds one entry per record read, possibly none.
     */
    private NameRecord[] records;

    public NameRecord[] getRecords()
    {
        return this.records;
    }

    private void setRecords( NameRecord[] value )
    {
        this.records = value;
    }

    public NameTable(byte[] tag, long offset, long length)
    {
		super(tag, offset, length);
    }

    /**
     * The data must be set first, as parseFonts does, because readRecords reads it without a null
     * check.
     */
    @Override
    public void parseContent()
    {
        NameTableParser.loadNameTable(this);
    }

    /**
     * Offsets are into the table bytes: the record count sits at 2, the start of string storage at
     * 4, and the 12-byte records begin at 6.
     */
    private static final class NameTableParser
    {
        public static final int COUNT_OFFSET   = 2;
        public static final int STORAGE_OFFSET = 4;
        public static final int RECORDS_OFFSET = 6;
        public static final int RECORD_SIZE = 12;

        /**
         * Values containing characters the pattern does not accept, such as accented letters, are
         * passed over, while the empty string matches.
         */
        public static final RegexUtil VALID_NAME_PATTERN =
                new RegexUtil("^[a-zA-Z0-9\\s-_]*$", 0);

        /**
         * The order matters, because resolveNames iterates the records array that readRecords
         * sets.
         */
        static void loadNameTable(NameTable nameTable)
        {
            readRecords(nameTable);
            resolveNames(nameTable);
        }

        // private static methods
        private static void readRecords(NameTable table)
        {
            byte[] data = table.getData();
            // A table too short for its header gets an empty record array, which also keeps
            // resolveNames from meeting a null array.
            if (data.length < RECORDS_OFFSET)
            {
                table.setRecords(new NameRecord[0]);
                return;
            }
            int count = BitConverter2.readUnsignedShort(data, COUNT_OFFSET) & 0xFFFF;
            // Clamps the count to the records that fit: 50 bytes allow (50 - 6) / 12 = 3 records,
            // even if the header claims more.
            int maxCount = (data.length - RECORDS_OFFSET) / RECORD_SIZE;
            if (count > maxCount)
            {
                count = maxCount;
            }
            NameRecord[] records = new NameRecord[count];

            int storageOffset = BitConverter2.readUnsignedShort(data, STORAGE_OFFSET);
            for (int i = 0; i < count; i++)
            {
                // Each record holds six 16-bit fields at +0 to +10: platform, encoding, language,
                // name ID, string length and string offset.
                long platformID = BitConverter2.readUnsignedShort(data, RECORDS_OFFSET + i * RECORD_SIZE) & 0xFFFF;
                long encodingID = BitConverter2.readUnsignedShort(data, RECORDS_OFFSET + 2 + i * RECORD_SIZE) & 0xFFFF;
                long languageID = BitConverter2.readUnsignedShort(data, RECORDS_OFFSET + 4 + i * RECORD_SIZE) & 0xFFFF;
                long nameID = BitConverter2.readUnsignedShort(data, RECORDS_OFFSET + 6 + i * RECORD_SIZE) & 0xFFFF;
                long length = BitConverter2.readUnsignedShort(data, RECORDS_OFFSET + 8 + i * RECORD_SIZE) & 0xFFFF;
                long offset = BitConverter2.readUnsignedShort(data, RECORDS_OFFSET + 10 + i * RECORD_SIZE) & 0xFFFF;

                Encoding2 encoding;
                // Platforms 0 and 3 are decoded as UTF-16 big-endian; every other platform is read
                // as ASCII.
                if (platformID == 0 || platformID == 3)
                {
                    encoding = Encoding2.getBigEndianUnicode();
                }
                else
                {
                    encoding = Encoding2.getAscii();
                }

                String value;
                // String offsets count from the storage start: storage 54, offset 10 and length 8
                // read bytes 64 to 71, which is four UTF-16 characters. An empty or out-of-range
                // string becomes an empty value instead of failing.
                long start = (storageOffset & 0xFFFF) + offset;
                if (length > 0 && start + length <= data.length)
                {
                    value = encoding.getString(data, (int) ((storageOffset & 0xFFFF) + offset), (int) length);
                }
                else
                {
                    value = StringFormatter.EMPTY;
                }

                records[i] = new NameRecord(platformID, encodingID, languageID, nameID, length, offset, value);
            }

            table.setRecords(records);
        }

        /**
         * Records are visited in table order, and a field takes a value only while it is still
         * null or empty, so the first matching record wins. An empty value matches the pattern and
         * is stored, but because the field still counts as empty, a later record can replace it.
         */
        private static void resolveNames(NameTable table)
        {
            for (NameRecord record : table.getRecords())
            {
                String value = record.getValue();

                // Name IDs not listed leave every field untouched.
                switch ((int)record.getNameId())
                {
                    case 1:
                        if (StringFormatter.isNullOrEmpty(table.getFamilyName())
                                &&
                                VALID_NAME_PATTERN.isMatch(value))
                        {
                            table.setFamilyName( value );
                        }
                        break;
                    case 2:
                        if (StringFormatter.isNullOrEmpty(table.getSubfamilyName())
                                &&
                                VALID_NAME_PATTERN.isMatch(value))
                        {
                            table.setSubfamilyName( value );
                        }
                        break;
                    case 4:
                        if (StringFormatter.isNullOrEmpty(table.getFullName())
                                &&
                                VALID_NAME_PATTERN.isMatch(value))
                        {
                            table.setFullName( value );
                        }
                        break;
                    case 6:
                        if (StringFormatter.isNullOrEmpty(table.getPostScriptName())
                                &&
                                VALID_NAME_PATTERN.isMatch(value))
                        {
                            table.setPostScriptName( value );
                        }
                        break;
                    case 16:
                        if (StringFormatter.isNullOrEmpty(table.getTypographicFamilyName())
                                &&
                                VALID_NAME_PATTERN.isMatch(value))
                        {
                            table.setTypographicFamilyName( value );
                        }
                        break;
                    case 17:
                        if (StringFormatter.isNullOrEmpty(table.getTypographicSubfamilyName())
                                &&
                                VALID_NAME_PATTERN.isMatch(value))
                        {
                            table.setTypographicSubfamilyName( value );
                        }
                        break;
                    case 20:
                        if (StringFormatter.isNullOrEmpty(table.getCidName())
                                &&
                                VALID_NAME_PATTERN.isMatch(value))
                        {
                            table.setCidName( value );
                        }
                        break;
                    case 21:
                        if (StringFormatter.isNullOrEmpty(table.getWwsFamilyName())
                                &&
                                VALID_NAME_PATTERN.isMatch(value))
                        {
                            table.setWwsFamilyName( value );
                        }
                        break;
                    case 22:
                        if (StringFormatter.isNullOrEmpty(table.getWwsSubfamilyName())
                                &&
                                VALID_NAME_PATTERN.isMatch(value))
                        {
                            table.setWwsSubfamilyName( value );
                        }
                        break;
                    case 25:
                        if (StringFormatter.isNullOrEmpty(table.getVariationsPrefix())
                                &&
                                VALID_NAME_PATTERN.isMatch(value))
                        {
                            table.setVariationsPrefix( value );
                        }
                        break;
                    default:
                        break;
                }
            }


            // Each pair is completed from whichever side is set; when both are set, or both are
            // empty, neither changes.
            if (StringFormatter.isNullOrEmpty(table.getTypographicFamilyName())
                    &&
                    !StringFormatter.isNullOrEmpty(table.getFamilyName()))
            {
                table.setTypographicFamilyName( table.getFamilyName() );
            }
            else if (!StringFormatter.isNullOrEmpty(table.getTypographicFamilyName())
                    &&
                    StringFormatter.isNullOrEmpty(table.getFamilyName()))
            {
                table.setFamilyName( table.getTypographicFamilyName() );
            }


            if (StringFormatter.isNullOrEmpty(table.getTypographicSubfamilyName())
                    &&
                    !StringFormatter.isNullOrEmpty(table.getSubfamilyName()))
            {
                table.setTypographicSubfamilyName( table.getSubfamilyName() );
            }
            else if (!StringFormatter.isNullOrEmpty(table.getTypographicSubfamilyName())
                    &&
                    StringFormatter.isNullOrEmpty(table.getSubfamilyName()))
            {
                table.setSubfamilyName( table.getTypographicSubfamilyName() );
            }


            // Runs after the copies above, so it also sees names that came from IDs 1 and 2.
            // Family "Sans" and subfamily "Bold" with no ID 4 give the full name "Sans Bold", and
            // with no subfamily the full name is just "Sans".
            if (StringFormatter.isNullOrEmpty(table.getFullName())
                    &&
                    !StringFormatter.isNullOrEmpty(table.getTypographicFamilyName()))
            {
                table.setFullName( table.getTypographicFamilyName() );
                if (!StringFormatter.isNullOrEmpty(table.getTypographicSubfamilyName()))
                {
                    table.setFullName( table.getFullName()
                            + StringFormatter.concat( new String[]{ " ", table.getTypographicSubfamilyName() } ) );
                }
            }

        }
    }
}
