/*
 * Reads a font's table directory from a stream and fills a FontRecord from the three tables whose
 * tags match "OS/2", "head" and "name". parseFontData reads the directory header and its 16-byte
 * entries through CmapTable. For each entry it checks the offsets against dataLength, seeks the
 * stream to the table and reads it with Os2Table, HeaderTable or NameTable, copying chosen fields
 * into the record. Name strings are held as BigEndianShort arrays until serializeRecords turns
 * them into bytes at the end. Any failed bounds check makes the whole parse return null, and all
 * readers share one stream, so each read starts where the last seek or read left it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.tables.FontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

/**
 * <p>Parse TrueType font file into a structure</p>
 */
public class FontParser {

    /**
     * The positions 0, 1 and 2 in this list select the OS/2, head and name cases of the switch in
     * parseFontData, so reordering the tags changes which reader runs for a table.
     */
    private static final ElementTagIndex requiredTableTags = new ElementTagIndex("OS/2", "head", "name");

    /**
     * Packs the first byteLength/2 entries of records into a byte array through BinaryWriter2.
     * Only the low 16 bits of byteLength count, so byteLength 7 writes 3 entries. A length of 0
     * touches no entry, so a null array for a name string that was never found still produces the
     * stream's empty contents.
     */
    static byte[] serializeRecords(BigEndianShort[] records, int byteLength) {
        byte[] result;

        MemoryStream2 memoryStream = new MemoryStream2();
        try {
            BinaryWriter2 binaryWriter = new BinaryWriter2(memoryStream);
            try {
                // Halving turns a byte length into a count of 16-bit units and rounds an odd
                // length down.
                long repeats = ((byteLength & 0xffff) / 2);

                for (int i = 0; i < (repeats & 0xffffffffL); ++i) {
                    binaryWriter.write(BigEndianShort.toInt(records[i]));
                }

                // The array is taken before the finally blocks dispose first the writer and then
                // the stream.
                result = memoryStream.toArray();
            } finally {
                if (binaryWriter != null) {
                    binaryWriter.dispose();
                }
            }
        } finally {
            if (memoryStream != null) {
                memoryStream.dispose();
            }
        }
        return result;
    }

    /**
     * <p>Get a FontRecord structure</p>
     *
     * @param data font data in TrueType format
     * @return font data structure
     */
    public static FontRecord parseFontData(Stream data, final long dataLength) {

        long length = dataLength;
        final FontRecord record = new FontRecord();
        record.dataLength = length;
        record.baseOffset = 0x00020001;
        record.endOffset = 0;

        // Lengths are treated as unsigned 32-bit values throughout. Fewer than 12 bytes cannot
        // hold the directory header that CmapTable.read consumes, which is one 32-bit value and
        // four 16-bit values.
        if (((length) & 0xffffffffL) < 12) {
            return null;
        }                             //offset data is required

        CmapTable cmapTable = new CmapTable();
        // Reads from the stream's current position, so the caller must place data at the start of
        // the font. The same read also pulls in numTables entries of 16 bytes each.
        cmapTable.read(data);

        // The header and every directory entry must fit inside dataLength; for example, numTables
        // 3 needs at least 12 + 3 * 16 = 60 bytes.
        if ((length & 0xffffffffL) < 12 + (BigEndianShort.toInt(cmapTable.numTables)) * 16) {
            return null;                                                   //encoding records are needed
        }

        // These flags only let the loop stop early once all three tables are read. A font missing
        // any of the tables still yields a record, with the missing fields left at their defaults
        // and the name strings empty.
        boolean foundOs2Required = false;
        boolean foundHeaderRequired = false;
        boolean foundNameRequired = false;

        // B, C, E and D hold the name strings for nameId 1, 2, 4 and 5, and the len values are the
        // byte lengths stored in their name records. A later matching record with the same nameId
        // replaces an earlier one.
        BigEndianShort[] B = null;
        int lenB = 0;
        BigEndianShort[] C = null;
        int lenC = 0;
        BigEndianShort[] E = null;
        int lenE = 0;
        BigEndianShort[] D = null;
        int lenD = 0;

        for (int i = 0; i < BigEndianShort.toInt(cmapTable.numTables); ++i) {

            // subtableOffset is used as the table's position and languageId as its size. The check
            // below rejects either value, or their sum, when it passes dataLength; for example,
            // offset 400, size 60 and dataLength 440 fail because 460 > 440.
            long tableOffset = SwappedInt32.toLong(cmapTable.encodingRecords[i].subtableOffset);
            long offsetIdx = SwappedInt32.toLong(cmapTable.encodingRecords[i].languageId);
            if (((length) & 0xffffffffL) < (tableOffset & 0xffffffffL) || ((length) & 0xffffffffL) < (offsetIdx & 0xffffffffL) || ((length) & 0xffffffffL) < (tableOffset & 0xffffffffL) + (offsetIdx & 0xffffffffL)) {
                return null;
            }


            // The entry's platformId bytes are decoded as text and looked up in requiredTableTags.
            // A tag that is not one of the three matches no case, and the entry is skipped.
            byte[] tagBytes = SwappedInt32.toBytes(cmapTable.encodingRecords[i].platformId);
            String tableTag = EncodingHelper.getEncoding().getString(tagBytes);
            switch (requiredTableTags.indexOf(tableTag)) {
                case 0:

                    // Os2Table.read consumes its fixed fields through usMaxContext, and 0x60 (96)
                    // bytes past the offset must lie inside the data before it runs.
                    if ((length & 0xffffffffL) < (tableOffset & 0xffffffffL) + 0x60) {
                        return null;
                    }
                    //Table OS/2 is required

                    foundOs2Required = true;

                    Os2Table os2Table = new Os2Table();

                    // A seek is needed because the directory is read in order, but each table can
                    // sit at any offset.
                    data.seek(tableOffset & 0xffffffffL, 0);
                    os2Table.read(data);

                    // Copies the 10 panose bytes element by element into a new array, so the
                    // record does not hold the table's array.
                    record.prefixBytes = new byte[10];
                    for (int k = 0; k < 10; ++k) {
                        record.prefixBytes[k] = os2Table.panose[k];
                    }

                    // Only bit 0 of fsSelection is kept, so minorFlag is always 0 or 1.
                    record.minorFlag = (byte) (BigEndianShort.toInt(os2Table.fsSelection) & 1);
                    record.serialNumber = BigEndianShort.toInt(os2Table.usWeightClass);
                    record.formatCount = 0;
                    record.sectionIds = new long[4];
                    for (int k = 0; k < 4; ++k) {
                        record.sectionIds[k] = SwappedInt32.toLong(os2Table.ulUnicodeRange[k]);
                    }
                    record.sectionSizes = new long[2];
                    for (int k = 0; k < 2; ++k) {
                        record.sectionSizes[k] = SwappedInt32.toLong(os2Table.ulCodePageRange[k]);
                    }
                    break ;
                case 1:
                    // HeaderTable.read takes 4 + 4 + 4 + 4 + 2 + 2 + 8 + 8 + 9 * 2 = 54 = 0x36
                    // bytes, so that many must fit after the offset.
                    if ((length & 0xffffffffL) < (tableOffset & 0xffffffffL) + 0x36) {
                        return null;
                    }
                    //Table header is required
                    foundHeaderRequired = true;

                    HeaderTable headerTable = new HeaderTable();

                    data.seek(tableOffset & 0xffffffffL, 0);
                    headerTable.read(data);

                    // Only checksumAdjustment is copied from this table; the other fields it reads
                    // go unused here.
                    record.totalLength = SwappedInt32.toLong(headerTable.checksumAdjustment);
                    break ;
                case 2:
                    // The name table header is three 16-bit values, which is 6 bytes.
                    if ((length & 0xffffffffL) < (tableOffset & 0xffffffffL) + 6) {
                        return null;
                    }
                    //Table name is required

                    foundNameRequired = true;

                    NameTable nameTable = new NameTable();

                    data.seek(tableOffset & 0xffffffffL, 0);
                    // NameTable.read reads the header and then all count records of 12 bytes that
                    // follow it.
                    nameTable.read(data);

                    for (int k = 0; k < BigEndianShort.toInt(nameTable.count); ++k) {
                        // Record k ends at byte 6 + (k + 1) * 12 of the table; for example, the
                        // third record (k = 2) needs the offset plus 42 bytes inside dataLength.
                        if ((length & 0xffffffffL) < (tableOffset & 0xffffffffL) + 6 + (k + 1) * 12) {
                            return null;
                        }

                        // Only records with platformId 3, encodingId 1 and languageId 0x409 are
                        // kept. The others are skipped without reading their strings.
                        if ((BigEndianShort.toInt(nameTable.records[k].platformId) == 3
                                && BigEndianShort.toInt(nameTable.records[k].encodingId) == 1
                                && BigEndianShort.toInt(nameTable.records[k].languageId) == 0x409)) {

                            // The string starts at the table offset + stringOffset + the record's
                            // own offset and must end within dataLength. For example, offset 1000,
                            // stringOffset 78, record offset 20 and length 24 need a dataLength of
                            // at least 1122.
                            if ((length & 0xffffffffL) < (tableOffset & 0xffffffffL) + (BigEndianShort.toInt(nameTable.stringOffset)) + (BigEndianShort.toInt(nameTable.records[k].offset)) + (BigEndianShort.toInt(nameTable.records[k].length))) {
                                return null;
                            }

                            int len = BigEndianShort.toInt(nameTable.records[k].length);
                            data.seek((tableOffset & 0xffffffffL) + (BigEndianShort.toInt(nameTable.stringOffset)) + (BigEndianShort.toInt(nameTable.records[k].offset)), 0);

                            BinaryReader binaryReader = new BinaryReader(data);

                            // tmp gets one slot per byte of the stored length, although each read
                            // below fills a slot with a 16-bit value.
                            BigEndianShort[] tmp = (BigEndianShort[]) ArrayHelper.toArray(ArrayHelper.createArray(TypeConverter.toRuntimeType(BigEndianShort.class), len & 0xffff));

                            for (int j = 0; j < (len & 0xffff); ++j) {
                                // A slot is filled only while at least two bytes remain before the
                                // end of the stream. If the stream runs short, the remaining slots
                                // stay unfilled.
                                if ((binaryReader.baseStream().getLength() - binaryReader.baseStream().getPosition()) >= 2) {
                                    tmp[j] = BigEndianShort.fromInt(binaryReader.readUInt16());
                                }
                            }
                            // nameId decides where tmp goes: 1 to B, 2 to C, 4 to E and 5 to D.
                            // Any other nameId discards it.
                            switch (BigEndianShort.toInt(nameTable.records[k].nameId)) {
                                case 1:
                                    lenB = len;
                                    B = tmp;
                                    break ;
                                case 2:
                                    lenC = len;
                                    C = tmp;
                                    break ;
                                case 4:
                                    lenE = len;
                                    E = tmp;
                                    break ;
                                case 5:
                                    lenD = len;
                                    D = tmp;
                                    break ;
                                default:
                                    break ;
                            }
                        }
                    }
                    break ;
            }
            // Stops scanning the remaining directory entries once all three tables have been read.
            if (foundOs2Required && foundHeaderRequired && foundNameRequired) {
                break;
            }
        }
        // These fixed values are written to every returned record, whatever the font contains.
        record.majorFlag = 1;
        record.encodingCount = 0x504c;
        record.extraValues = new long[4];
        record.extraValues[0] = 0x0;
        record.extraValues[1] = 0x0;
        record.extraValues[2] = 0x0;
        record.extraValues[3] = 0x0;
        record.flagsA = 0x0;
        record.sizeB = lenB;
        // Each string is written with its stored byte length, so only the first len / 2 slots of
        // its array reach the output; for example, lenB 10 writes 5 values.
        record.dataB = serializeRecords(B, lenB);
        record.sizeC = lenC;
        record.dataC = serializeRecords(C, lenC);
        record.sizeD = lenD;
        record.dataD = serializeRecords(D, lenD);
        record.sizeE = lenE;
        record.dataE = serializeRecords(E, lenE);
        // Adds 0x64, the low 16 bits of each of the four string lengths, and dataLength. For
        // example, string lengths 10, 14, 0 and 20 with dataLength 50000 give 100 + 44 + 50000 =
        // 50144.
        record.headerLength = 0x64 + ((lenB & 0xffff)) + ((lenC & 0xffff)) + ((lenD & 0xffff)) + ((lenE & 0xffff)) + ((length & 0xffffffffL));

        return record;

    }

    /**
     * Reads a 6-byte header and then count name records from the current position, so the caller
     * must seek to the table first.
     */
    private static class NameTable {
        public BigEndianShort format = new BigEndianShort();
        public BigEndianShort count = new BigEndianShort();
        public BigEndianShort stringOffset = new BigEndianShort();
        public NameRecord[] records;

        public void read(Stream data) {
            BinaryReader binaryReader = new BinaryReader(data);
            format = BigEndianShort.fromInt(binaryReader.readUInt16());
            count = BigEndianShort.fromInt(binaryReader.readUInt16());
            stringOffset = BigEndianShort.fromInt(binaryReader.readUInt16());
            // The record array is sized from count, so a count of 0 gives an empty array and no
            // further reads.
            records = new NameRecord[BigEndianShort.toInt(count)];
            for (int i = 0; i < BigEndianShort.toInt(count); i++) {
                NameRecord nr = new NameRecord();
                nr.read(data);
                records[i] = nr;
            }
        }
    }

    /**
     * One 12-byte name record of six 16-bit values, read in stored order. parseFontData adds
     * offset to the table's stringOffset to locate the string.
     */
    private static class NameRecord {
        public BigEndianShort platformId = new BigEndianShort();
        public BigEndianShort encodingId = new BigEndianShort();
        public BigEndianShort languageId = new BigEndianShort();
        public BigEndianShort nameId = new BigEndianShort();
        public BigEndianShort length = new BigEndianShort();
        public BigEndianShort offset = new BigEndianShort();

        public void read(Stream data) {
            BinaryReader binaryReader = new BinaryReader(data);
            platformId = BigEndianShort.fromInt(binaryReader.readUInt16());
            encodingId = BigEndianShort.fromInt(binaryReader.readUInt16());
            languageId = BigEndianShort.fromInt(binaryReader.readUInt16());
            nameId = BigEndianShort.fromInt(binaryReader.readUInt16());
            length = BigEndianShort.fromInt(binaryReader.readUInt16());
            offset = BigEndianShort.fromInt(binaryReader.readUInt16());
        }
    }

    /**
     * Reads a fixed 54-byte table. The fields must stay in this order because each read moves the
     * stream forward, and parseFontData uses only checksumAdjustment.
     */
    private static class HeaderTable {
        private long version;
        private long fontRevision;
        public SwappedInt32 checksumAdjustment = new SwappedInt32();
        private SwappedInt32 magicNumber = new SwappedInt32();
        private BigEndianShort created = new BigEndianShort();
        private BigEndianShort modified = new BigEndianShort();
        private final long[] reservedLow = new long[2];
        private final long[] reservedHigh = new long[2];
        private BigEndianShort xMin = new BigEndianShort();
        private BigEndianShort yMin = new BigEndianShort();
        private BigEndianShort xMax = new BigEndianShort();
        private BigEndianShort yMax = new BigEndianShort();
        private BigEndianShort macStyle = new BigEndianShort();
        private BigEndianShort lowestRecPpem = new BigEndianShort();
        private BigEndianShort fontDirectionHint = new BigEndianShort();
        private BigEndianShort indexToLocFormat = new BigEndianShort();
        private BigEndianShort glyphDataFormat = new BigEndianShort();

        public void read(Stream data) {
            BinaryReader binaryReader = new BinaryReader(data);
            version = binaryReader.readUInt32();
            fontRevision = binaryReader.readUInt32();
            checksumAdjustment = SwappedInt32.fromLong(binaryReader.readUInt32());
            magicNumber = SwappedInt32.fromLong(binaryReader.readUInt32());
            created = BigEndianShort.fromInt(binaryReader.readUInt16());
            modified = BigEndianShort.fromInt(binaryReader.readUInt16());

            // reservedLow and reservedHigh take two 32-bit values each, 16 bytes in all.
            for (int i = 0; i < 2; i++)
                reservedLow[i] = binaryReader.readUInt32();


            for (int i = 0; i < 2; i++)
                reservedHigh[i] = binaryReader.readUInt32();
            xMin = BigEndianShort.fromInt(binaryReader.readUInt16());
            yMin = BigEndianShort.fromInt(binaryReader.readUInt16());
            xMax = BigEndianShort.fromInt(binaryReader.readUInt16());
            yMax = BigEndianShort.fromInt(binaryReader.readUInt16());
            macStyle = BigEndianShort.fromInt(binaryReader.readUInt16());
            lowestRecPpem = BigEndianShort.fromInt(binaryReader.readUInt16());
            fontDirectionHint = BigEndianShort.fromInt(binaryReader.readUInt16());
            indexToLocFormat = BigEndianShort.fromInt(binaryReader.readUInt16());
            glyphDataFormat = BigEndianShort.fromInt(binaryReader.readUInt16());
        }
    }

    /**
     * Reads the OS/2 fields in byte order. parseFontData uses only usWeightClass, panose,
     * ulUnicodeRange, fsSelection and ulCodePageRange; the other reads are needed to move the
     * stream onto those fields.
     */
    private static class Os2Table {
        private BigEndianShort version = new BigEndianShort();
        private BigEndianShort xAvgCharWidth = new BigEndianShort();
        public BigEndianShort usWeightClass = new BigEndianShort();
        private BigEndianShort usWidthClass = new BigEndianShort();
        private BigEndianShort fsType = new BigEndianShort();
        private BigEndianShort ySubscriptXSize = new BigEndianShort();
        private BigEndianShort ySubscriptYSize = new BigEndianShort();
        private BigEndianShort ySubscriptXOffset = new BigEndianShort();
        private BigEndianShort ySubscriptYOffset = new BigEndianShort();
        private BigEndianShort ySuperscriptXSize = new BigEndianShort();
        private BigEndianShort ySuperscriptYSize = new BigEndianShort();
        private BigEndianShort ySuperscriptXOffset = new BigEndianShort();
        private BigEndianShort ySuperscriptYOffset = new BigEndianShort();
        private BigEndianShort yStrikeoutSize = new BigEndianShort();
        private BigEndianShort yStrikeoutPosition = new BigEndianShort();
        private BigEndianShort sFamilyClass = new BigEndianShort();
        public byte[] panose = new byte[10];
        /**
         * The two range arrays are final and are filled in place by read, while read replaces the
         * other fields outright.
         */
        public final SwappedInt32[] ulUnicodeRange = (SwappedInt32[]) ArrayHelper.toArray(ArrayHelper.createArray(TypeConverter.toRuntimeType(SwappedInt32.class), 4));
        private char[] achVendId = new char[4];
        public BigEndianShort fsSelection = new BigEndianShort();
        private BigEndianShort usFirstCharIndex = new BigEndianShort();
        private BigEndianShort usLastCharIndex = new BigEndianShort();
        private BigEndianShort sTypoAscender = new BigEndianShort();
        private BigEndianShort sTypoDescender = new BigEndianShort();
        private BigEndianShort sTypoLineGap = new BigEndianShort();
        private BigEndianShort usWinAscent = new BigEndianShort();
        private BigEndianShort usWinDescent = new BigEndianShort();
        public final SwappedInt32[] ulCodePageRange = (SwappedInt32[]) ArrayHelper.toArray(ArrayHelper.createArray(TypeConverter.toRuntimeType(SwappedInt32.class), 2));
        private BigEndianShort sxHeight = new BigEndianShort();
        private BigEndianShort sCapHeight = new BigEndianShort();
        private BigEndianShort usDefaultChar = new BigEndianShort();
        private BigEndianShort usBreakChar = new BigEndianShort();
        private BigEndianShort usMaxContext = new BigEndianShort();

        public void read(Stream data) {
            BinaryReader binaryReader = new BinaryReader(data);
            version = BigEndianShort.fromInt(binaryReader.readUInt16());
            xAvgCharWidth = BigEndianShort.fromInt(binaryReader.readUInt16());
            usWeightClass = BigEndianShort.fromInt(binaryReader.readUInt16());
            usWidthClass = BigEndianShort.fromInt(binaryReader.readUInt16());
            fsType = BigEndianShort.fromInt(binaryReader.readUInt16());
            ySubscriptXSize = BigEndianShort.fromInt(binaryReader.readUInt16());
            ySubscriptYSize = BigEndianShort.fromInt(binaryReader.readUInt16());
            ySubscriptXOffset = BigEndianShort.fromInt(binaryReader.readUInt16());
            ySubscriptYOffset = BigEndianShort.fromInt(binaryReader.readUInt16());
            ySuperscriptXSize = BigEndianShort.fromInt(binaryReader.readUInt16());
            ySuperscriptYSize = BigEndianShort.fromInt(binaryReader.readUInt16());
            ySuperscriptXOffset = BigEndianShort.fromInt(binaryReader.readUInt16());
            ySuperscriptYOffset = BigEndianShort.fromInt(binaryReader.readUInt16());
            yStrikeoutSize = BigEndianShort.fromInt(binaryReader.readUInt16());
            yStrikeoutPosition = BigEndianShort.fromInt(binaryReader.readUInt16());
            sFamilyClass = BigEndianShort.fromInt(binaryReader.readUInt16());
            // readBytes(10) replaces the default panose array with a new one.
            panose = binaryReader.readBytes(10);

            for (int i = 0; i < 4; i++) {
                ulUnicodeRange[i] = SwappedInt32.fromLong(binaryReader.readUInt32());
            }
            achVendId = binaryReader.readChars(4);

            fsSelection = BigEndianShort.fromInt(binaryReader.readUInt16());
            usFirstCharIndex = BigEndianShort.fromInt(binaryReader.readUInt16());
            usLastCharIndex = BigEndianShort.fromInt(binaryReader.readUInt16());
            sTypoAscender = BigEndianShort.fromInt(binaryReader.readUInt16());
            sTypoDescender = BigEndianShort.fromInt(binaryReader.readUInt16());
            sTypoLineGap = BigEndianShort.fromInt(binaryReader.readUInt16());
            usWinAscent = BigEndianShort.fromInt(binaryReader.readUInt16());
            usWinDescent = BigEndianShort.fromInt(binaryReader.readUInt16());

            for (int i = 0; i < 2; i++) {
                ulCodePageRange[i] = SwappedInt32.fromLong(binaryReader.readUInt32());
            }
            sxHeight = BigEndianShort.fromInt(binaryReader.readUInt16());
            sCapHeight = BigEndianShort.fromInt(binaryReader.readUInt16());
            usDefaultChar = BigEndianShort.fromInt(binaryReader.readUInt16());
            usBreakChar = BigEndianShort.fromInt(binaryReader.readUInt16());
            usMaxContext = BigEndianShort.fromInt(binaryReader.readUInt16());
        }
    }

    /**
     * Reads the table directory from the current position: a 32-bit value, numTables, three more
     * 16-bit values (12 bytes in all), and then numTables entries of 16 bytes.
     */
    private static class CmapTable {
        private long version;
        public BigEndianShort numTables = new BigEndianShort();
        private BigEndianShort reserved1 = new BigEndianShort();
        private BigEndianShort reserved2 = new BigEndianShort();
        private BigEndianShort reserved3 = new BigEndianShort();
        public CmapEncoding[] encodingRecords;

        public void read(Stream data) {
            BinaryReader binaryReader = new BinaryReader(data);
            version = binaryReader.readUInt32();
            numTables = BigEndianShort.fromInt(binaryReader.readUInt16());
            reserved1 = BigEndianShort.fromInt(binaryReader.readUInt16());
            reserved2 = BigEndianShort.fromInt(binaryReader.readUInt16());
            reserved3 = BigEndianShort.fromInt(binaryReader.readUInt16());

            // The entry array is sized from numTables before any length check, so the count comes
            // straight from the stream.
            encodingRecords = new CmapEncoding[BigEndianShort.toInt(numTables)];
            for (int i = 0; i < BigEndianShort.toInt(numTables); i++) {
                CmapEncoding ce = new CmapEncoding();
                ce.read(data);
                encodingRecords[i] = ce;
            }

        }
    }

    /**
     * One 16-byte directory entry of four 32-bit values. parseFontData treats platformId as the
     * table tag, subtableOffset as the table's position and languageId as its length, and never
     * reads encodingId.
     */
    private static class CmapEncoding {
        public SwappedInt32 platformId = new SwappedInt32();
        private SwappedInt32 encodingId = new SwappedInt32();
        public SwappedInt32 subtableOffset = new SwappedInt32();
        public SwappedInt32 languageId = new SwappedInt32();

        public void read(Stream data) {
            BinaryReader binaryReader = new BinaryReader(data);
            platformId = SwappedInt32.fromLong(binaryReader.readUInt32());
            encodingId = SwappedInt32.fromLong(binaryReader.readUInt32());
            subtableOffset = SwappedInt32.fromLong(binaryReader.readUInt32());
            languageId = SwappedInt32.fromLong(binaryReader.readUInt32());

        }
    }

}
