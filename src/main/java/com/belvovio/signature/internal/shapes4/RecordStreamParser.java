/*
 * Parses a stream of opcode-tagged records into a RecordContext. parse reads a compact-int opcode
 * and hands string-table, pointer, name-definition and property blocks to private readers. It
 * skips any other record by its var-int size and stops at 0x024C. The block readers run their own
 * nested opcode loops until they reach their end markers. The reader, lookup table, current
 * opcode, size and buffer are fields shared by all these methods, so parse must set them before
 * any reader runs, and each reader overwrites buffer with the record it has just read.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.shapes4.system.core.ByteConverter;
import com.belvovio.signature.internal.shapes4.system.core.collections.ListUtil;

import java.util.HashMap;

/**
 * Reads a record stream and applies its records to a {@link RecordContext}.
 */
class RecordStreamParser {
    private DocumentModel document;
    private RecordContext context;
    private BinaryReader2 reader;
    private HashMap lookup;
    private int opcode;
    private int size;
    private byte[] buffer;

    RecordStreamParser(DocumentModel document, RecordContext context) {
        this.document = document;
        this.context = context;
    }

    /**
     * The lookup table maps names to ListStyle entries and is used only by readPointerRecord.
     */
    void parse(BinaryReader2 reader, HashMap lookupTable) throws Exception {
        this.reader = reader;
        this.lookup = lookupTable;
        while (true) {
            opcode = reader.readCompactInt();
            switch (opcode) {
                case 0x0167:
                    readStringTable();
                    break;
                case 0x0168:
                    readPointerRecord();
                    break;
                case 0x0241:
                    readDataBlock();
                    break;
                case 0x016B:
                    readPropertyBlock();
                    break;
                case 0x024C: // end of records
                    return;
                default:
                    // skip records that are not handled
                    size = reader.readVarInt();
                    reader.skip(size);
                    break;
            }
        }
    }

    private void readDataBlock() throws Exception {
        buffer = reader.readSizedBytes();
        // The definition is added to the context's names before its sub-records are read, so later
        // records fill in an entry that is already in the list.
        NameDefinition entry = new NameDefinition(context);
        entry.setName(UnicodeStringWriter.readUnicodeString(buffer, 0));
        ListUtil.add(context.getNames(), entry);
        while (true) {
            opcode = reader.readCompactInt();
            switch (opcode) {
                case 0x0249:
                    buffer = reader.readSizedBytes();
                    // Data of four bytes or fewer is ignored. Longer data is copied into a fresh
                    // array, so the shared buffer can be reused.
                    if (buffer.length > 4) {
                        byte[] saved = new byte[buffer.length];
                        entry.setData(saved);
                        System.arraycopy(buffer, 0, entry.getData(), 0, buffer.length);
                    }
                    break;
                case 0x024A:
                    buffer = reader.readSizedBytes();
                    // In format 4 only the low five flag bits survive, so 0x00E3 becomes 0x03.
                    // Other formats keep the full unsigned 16-bit value. In both cases the index
                    // is read as a 32-bit value at offset 2.
                    if (context.getFormat() == 4) {
                        // format 4 keeps only the low five bits
                        entry.setFlags(ByteConverter.toUInt16(buffer, 0) & 0xFFFF & 0x1F);
                    } else {
                        entry.setFlags(ByteConverter.toUInt16(buffer, 0));
                    }
                    entry.setIndex(ByteConverter.toInt32(buffer, 2));
                    break;
                case 0x024B: // end marker
                    // Each end marker is followed by one byte, which is skipped so the outer loop
                    // resumes at the next opcode.
                    reader.skip(1);
                    return;
                default:
                    size = reader.readVarInt();
                    reader.skip(size);
                    break;
            }
        }
    }

    private void readPropertyBlock() throws Exception {
        buffer = reader.readSizedBytes();
        int version = ByteConverter.toInt32(buffer, 0);
        // The block header holds a 32-bit version at offset 0, which selects the property set, and
        // its terminated flag in bit 0 of byte 4.
        boolean terminated = (buffer[4] & 0xFF & 1) != 0;
        PropertySet context2 = this.context.getPropertySet(version);
        context2.terminated = terminated;
        // Value records apply to the entry chosen by the latest 0x016E record; none is chosen
        // until such a record arrives.
        PropertyEntry current = null;

        while (true) {
            opcode = reader.readCompactInt();
            switch (opcode) {
                case 0x016E:
                    buffer = reader.readSizedBytes();
                    int pointer = ByteConverter.toInt32(buffer, 0);
                    current = context2.getEntry(pointer);
                    break;
                case 0x0172:
                    applyColorValue(current);
                    break;
                case 0x0173:
                    applyStringValue(current);
                    break;
                case 0x0171:
                    applyBooleanValue(current);
                    break;
                case 0x0170:
                    applyDoubleValue(current);
                    break;
                case 0x016F:
                    applyFlagValue(current);
                    break;
                case 0x016C: // end marker
                    reader.skip(1);
                    return;
                default:
                    size = reader.readVarInt();
                    reader.skip(size);
                    break;
            }
        }
    }

    private void applyFlagValue(PropertyEntry dest) throws Exception {
        buffer = reader.readSizedBytes();
        int key = ByteConverter.toInt32(buffer, 0);
        // The second writeValue argument tags the value kind: 0 is a flag with no value, 1 a
        // double, 2 a string, 3 a color and 4 a boolean. Every value record starts with a 32-bit
        // key.
        dest.writeValue(key, 0, null);
    }

    private void applyDoubleValue(PropertyEntry dest) throws Exception {
        buffer = reader.readSizedBytes();
        int key = ByteConverter.toInt32(buffer, 0);
        double value = ByteConverter.toDouble(buffer, 4);
        dest.writeValue(key, 1, Double.valueOf(value));
    }

    private void applyBooleanValue(PropertyEntry dest) throws Exception {
        buffer = reader.readSizedBytes();
        int key = ByteConverter.toInt32(buffer, 0);
        // Only a byte equal to 1 reads as true; 0, 2 or any other value reads as false.
        boolean value = buffer[4] == 1;
        dest.writeValue(key, 4, Boolean.valueOf(value));
    }

    private void applyColorValue(PropertyEntry dest) throws Exception {
        buffer = reader.readSizedBytes();
        int key = ByteConverter.toInt32(buffer, 0);
        byte colorCode = buffer[4];
        dest.writeValue(key, 3, ByteWriter.fromByte(colorCode));
    }

    private void applyStringValue(PropertyEntry dest) throws Exception {
        buffer = reader.readSizedBytes();
        int key = ByteConverter.toInt32(buffer, 0);
        String value = UnicodeStringWriter.readUnicodeString(buffer, 4);
        // A string that reads as null leaves the entry unchanged.
        if (value == null) {
            return;
        }
        dest.writeValue(key, 2, value);
    }

    private void readStringTable() throws Exception {
        buffer = reader.readSizedBytes();
        int count = ByteConverter.toInt32(buffer, 0);
        // Strings are stored back to back after the 32-bit count, and posRef carries each end
        // position into the next read.
        String[] strings = new String[count];
        int pos = 4;
        for (int i = 0; i < count; i++) {
            int[] posRef = new int[1];
            posRef[0] = pos;
            strings[i] = UnicodeStringWriter.readString(buffer, posRef);
            pos = posRef[0];
        }
        context.setStringTable(strings);
    }

    private void readPointerRecord() throws Exception {
        buffer = reader.readSizedBytes();
        int[] posRef = new int[1];
        // Byte 0 holds the mode, and the two names follow from offset 2.
        int pos = 2;
        posRef[0] = pos;
        String firstName = UnicodeStringWriter.readString(buffer, posRef);
        pos = posRef[0];
        String secondName = UnicodeStringWriter.readString(buffer, posRef);
        pos = posRef[0];
        int mode = buffer[0];
        // Mode 0 sets link type 0 and a target built from the unescaped ListStyle target and its
        // data. Mode 1 sets type 3 and links the two names. Mode 2 sets type 4 and links the
        // second name to the unescaped target. Modes 0 and 2 require firstName to be a key of the
        // lookup table, and any other mode changes nothing.
        switch (mode) {
            case 0:
                context.setLinkType(0);
                ListStyle ls = (ListStyle) lookup.get(firstName);
                String rel1 = UriHelper.unescapeUri(ls.target);
                context.setTarget(rel1, ls.data);
                break;
            case 1:
                context.setLinkType(3);
                context.setLink(firstName, secondName);
                break;
            case 2:
                context.setLinkType(4);
                ls = (ListStyle) lookup.get(firstName);
                String rel2 = UriHelper.unescapeUri(ls.target);
                context.setLink(secondName, rel2);
                break;
        }
    }
}
