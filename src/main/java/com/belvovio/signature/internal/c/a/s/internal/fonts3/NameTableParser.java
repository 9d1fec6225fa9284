/*
 * Reads a font's table directory from the TableRecord2 source and finds the first table tagged
 * name. From it, it collects full names (name id 4) and PostScript names (name id 6), keyed by
 * language id, into a FontDescriptor. parse drives readNameTable and converts failures. decodeName
 * reads one string out of line and then restores the reader, so the record loop stays in step.
 * State lives in the source and descriptor fields, which every parse call on an instance shares.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.Collections.Hashtable;
import com.belvovio.signature.internal.c.a.s.exceptions.EndOfStreamException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

import java.util.Iterator;

public class NameTableParser {
    private TableRecord2 source;
    private FontDescriptor descriptor;

    public NameTableParser() {
    }

    /**
     * When parsing mode is 1, an EndOfStreamException is swallowed and the descriptor field is
     * returned as it stands. That is null on a first call that failed early, or else the
     * descriptor left by an earlier parse. MtxFormatException and its subclasses pass through
     * unchanged; any other RuntimeException is wrapped in FontException4.
     */
    public final FontDescriptor parse(TableRecord2 source) {
        try {
            this.source = source;
            this.initialize();
            this.readNameTable();
        } catch (EndOfStreamException e) {
            if (FontConfig.getInstance().getParsingMode() != 1) {
                throw new FontException4("Unexpected font parsing exception", e);
            }
        } catch (MtxFormatException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new FontException4("Unexpected font parsing exception", e);
        }

        return this.descriptor;
    }

    private void initialize() {
    }

    private void readNameTable() {
        BigEndianReader reader = new BigEndianReader(this.source);

        try {
            FontTables tables = FontTables.create();
            reader.seek(this.source.getOffset());
            // The header takes 12 bytes (a uint32 and four uint16s). Directory entry i therefore
            // starts at source offset + 12 + 16*i, each entry being a 4-byte tag and three
            // uint32s.
            tables.setFontHeader(new FontHeader(reader.readUInt32(), reader.readUInt16(), reader.readUInt16(), reader.readUInt16(), reader.readUInt16()));
            Hashtable fullNames = new Hashtable();
            Hashtable postScriptNames = new Hashtable();
            int tableIndex = 0;

            // The entry count comes from getUnitsPerEm of the header just read. If no entry is
            // tagged name, the loop ends with both maps empty and the descriptor gets empty
            // tables.
            while (tableIndex < TypeHelper.toInt32(Integer.valueOf(tables.getFontHeader().getUnitsPerEm()), 8)) {
                String tag = reader.readString(4);
                reader.readUInt32();
                long tableOffset = reader.readUInt32();
                reader.readUInt32();
                // Tags are trimmed and lowercased before the comparison, so a padded or upper-case
                // tag still matches.
                if (!"name".equals(StringHelper.toLower(StringHelper.trim(tag)))) {
                    tableIndex++;
                    continue;
                }

                // The first uint16 of the table is skipped. Then the record count and the string
                // storage offset, relative to the table start, are read.
                reader.seek(TypeHelper.toInt64(Long.valueOf(tableOffset), 10));
                reader.readUInt16();
                int recordCount = reader.readUInt16();
                int stringOffset = reader.readUInt16();

                for (int i = 0; i < TypeHelper.toInt32(Integer.valueOf(recordCount), 8); ++i) {
                    int platformId = reader.readUInt16();
                    int encodingId = reader.readUInt16();
                    int languageId = reader.readUInt16();
                    int nameId = reader.readUInt16();
                    int length = TypeHelper.toInt16(Integer.valueOf(reader.readUInt16()), 8);
                    int offset = TypeHelper.toInt16(Integer.valueOf(reader.readUInt16()), 8);
                    // records with name id 4 and 6 are collected by language id
                    if (TypeHelper.toInt32(Integer.valueOf(nameId), 8) == TypeHelper.toInt32(Integer.valueOf(4), 8)) {
                        String name = decodeName(reader, tableOffset, platformId, languageId, encodingId, stringOffset, offset, length);
                        // The first non-empty name per language wins, and later records for the
                        // same language id are ignored.
                        if (!StringHelper.isNullOrEmpty(name) && !fullNames.containsKey(languageId)) {
                            fullNames.addItem(languageId, name);
                        }
                    } else if (TypeHelper.toInt32(Integer.valueOf(nameId), 8) == TypeHelper.toInt32(Integer.valueOf(6), 8)) {
                        String name = decodeName(reader, tableOffset, platformId, languageId, encodingId, stringOffset, offset, length);
                        if (!StringHelper.isNullOrEmpty(name) && !postScriptNames.containsKey(languageId)) {
                            postScriptNames.addItem(languageId, name);
                        }
                    }
                }
                // Only the first name table is read; the break also skips the remaining directory
                // entries.
                break;
            }

            NameTable fullNameTable = new NameTable();
            NameTable postScriptNameTable = new NameTable();
            Iterator iterator = fullNames.getKeys().iterator();

            try {
                while (iterator.hasNext()) {
                    int key = TypeHelper.unbox(iterator.next(), Integer.TYPE).intValue();
                    fullNameTable.add((String) fullNames.get_Item(Integer.valueOf(key)), TypeHelper.toInt16(Integer.valueOf(key), 8));
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }

            }

            Iterator postScriptIterator = postScriptNames.getKeys().iterator();

            try {
                while (postScriptIterator.hasNext()) {
                    int key = TypeHelper.unbox(postScriptIterator.next(), Integer.TYPE).intValue();
                    postScriptNameTable.add((String) postScriptNames.get_Item(Integer.valueOf(key)), TypeHelper.toInt16(Integer.valueOf(key), 8));
                }
            } finally {
                if (TypeHelper.is(postScriptIterator, IDisposable.class)) {
                    ((IDisposable) postScriptIterator).dispose();
                }

            }

            this.descriptor = new FontDescriptor(fullNameTable, postScriptNameTable, 0, new QualifiedName(this.source));
        } finally {
            if (reader != null) {
                reader.dispose();
            }

        }
    }

    private static String decodeName(BigEndianReader reader, long tableOffset, int platformId, int languageId, int encodingId, int stringOffset, int offset, int length) {
        String result = StringHelper.EMPTY;
        // Records from any platform other than the configured one return the empty string, which
        // the caller treats as no name.
        if (TypeHelper.toInt16(Integer.valueOf(platformId), 8) == FontConfig.getInstance().getPlatformId()) {
            long position = reader.getPosition();
            // Platforms 0 and 3 use UTF-16BE. Platform 2 picks US-ASCII, UCS-2 or ISO-8859-1 for
            // encoding ids 0, 1 or 2. Every other case falls back to ISO-8859-1.
            String encoding = "ISO-8859-1";
            if (TypeHelper.toInt32(Integer.valueOf(platformId), 8) == 0) {
                encoding = "utf-16be";
            } else if (TypeHelper.toInt32(Integer.valueOf(platformId), 8) == 3) {
                encoding = "utf-16be";
            } else if (TypeHelper.toInt32(Integer.valueOf(platformId), 8) == 2) {
                if (TypeHelper.toInt32(Integer.valueOf(encodingId), 8) == 0) {
                    encoding = "us-ascii";
                } else if (TypeHelper.toInt32(Integer.valueOf(encodingId), 8) == 1) {
                    encoding = "ISO-10646-UCS-2";
                } else if (TypeHelper.toInt32(Integer.valueOf(encodingId), 8) == 2) {
                    encoding = "ISO-8859-1";
                }
            }

            // The string sits at tableOffset + stringOffset + offset. For example, a table at 1000
            // with storage at 54 and a record offset of 10 is read from 1064.
            reader.seek(TypeHelper.toUInt32(Long.valueOf(TypeHelper.toInt64(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(tableOffset), 10) + TypeHelper.toUInt32(Integer.valueOf(stringOffset), 8)), 10) + offset), 11));
            result = reader.readEncodedStringOptional(length, encoding, true);
            // Restoring the saved position returns the reader to the next 12-byte name record;
            // without it, the record loop would read string bytes as records.
            reader.seek(position);
        }

        return result;
    }
}
