/*
 * Writes a table of named entries, each a list of group-code/value pairs, to a bit stream. For
 * each entry, write saves the stream state and writes any extended data, an optional name and each
 * value under an op code from toOpCode. It then restores the state and writes the record's byte
 * length from a callback. The first length goes through writeOffset and later ones through
 * writeShort5, and a zero short ends the list. The string, offset and length writers are
 * protected, so a subclass such as the ANSI variant can change only the string layout.
 */
package com.belvovio.signature.internal.cad.dwg.settings;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.cad.entities.NamedEntry;
import com.belvovio.signature.internal.cad.entities.NamedEntryTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.CodePageMapper;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory.Writable;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

import java.util.Iterator;

public class PropertyListWriter extends RecordBase implements Writable {

    private final NamedEntryTable properties;

    public PropertyListWriter(Document2 owner, BitBuffer stream, NamedEntryTable propertyList) {
        super(owner);
        assignStream(stream);
        this.properties = propertyList;
    }

    @Override
    public void write() {

        // This is a one-element array so that the anonymous restore callback can clear it after
        // the first record has written its length.
        boolean[] first = {true};
        // An empty table writes a single zero offset and returns early, so the trailing zero
        // terminator is not written.
        if (this.properties.getEntries().size() == 0) {
            writeOffset((short) 0);
            return;
        }

        Iterator<NamedEntry> iterator = this.properties.getEntries().getIterator();
        try {
            while (iterator.hasNext()) {
                final NamedEntry record = iterator.next();
                // remember the stream state to come back to for the record length
                getStream().pushState();
                if (record.extendedData != null) {
                    writeObject(record.extendedData);
                }

                // Extended data written before this point is not counted in the record length,
                // because the length is measured from this position.
                long startPosition = getStream().getPosition();
                // A named record is marked by byte 1 followed by the encoded name. An unnamed
                // record writes neither.
                if (record.getName() != null) {
                    writeByte((byte) 1);
                    writeString(record.getName());
                }
                // The switch can advance i, so a single pass may consume more than one entry.
                for (int i = 0; i < record.getEntries().size(); i++) {
                    PropertyValue entry = record.getEntries().get_Item(i);
                    // Group codes 1000 through 1071 map to op codes 0 through 71. Any other code
                    // maps to 1, which writes only the op code byte.
                    int code = toOpCode(entry.getCode());
                    writeByte((byte) code);
                    switch (code) {
                        case 0:
                            writeEncodedString(entry.getValue(), CodePage.Default);
                            break;
                        case 2:
                            writeBrace(entry.getValue());
                            break;
                        case 3:
                            writeText2(entry.getValue());
                            break;
                        case 4:
                            writeAsciiString(entry.getValue());
                            break;
                        case 5:
                            writeHexString(entry.getValue());
                            break;
                        // A point uses three consecutive entries. On a 1010 entry at i = 2,
                        // entries 2, 3 and 4 are written and the loop continues at 5. The record
                        // must hold two more entries after the current one.
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            writeString(DoubleChecks.format(entry.getValue(), Culture.getInvariantCulture()));
                            writeString(DoubleChecks.format(record.getEntries().get_Item(++i).getValue(), Culture.getInvariantCulture()));
                            writeString(DoubleChecks.format(record.getEntries().get_Item(++i).getValue(), Culture.getInvariantCulture()));
                            break;
                        // Reals are written as invariant-culture text, so the output does not
                        // depend on the current locale's decimal separator.
                        case 40:
                        case 41:
                        case 42:
                            writeString(DoubleChecks.format(entry.getValue(), Culture.getInvariantCulture()));
                            break;
                        case 70:
                            writeShortRecord(CharUtil.parse(entry.getValue()));
                            break;
                        case 71:
                            writeShortRecord(NumberFormatter.parse(entry.getValue()));
                            break;
                        // Op code 1, which also covers unknown group codes, writes nothing after
                        // its code byte.
                        default:
                            break;
                    }
                }

                // record size in bytes
                final short[] lengthWords = new short[]{(short) ((getStream().getPosition() - startPosition) / 8)};
                // The callback runs when the saved state is restored, so the length is written
                // there, ahead of the record body.
                getStream().restoreState(new BitBuffer.RestoreCallback() {
                    @Override
                    public void onRestore() {
                        if (first[0]) {
                            writeOffset(lengthWords[0]);
                            first[0] = false;
                        } else {
                            writeShort5(lengthWords[0]);
                        }
                    }
                });
            }
        } finally {
            // The iterator is disposed in finally even if writing throws, but only if it
            // implements Disposable.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // A zero short after the last record ends the list.
        writeShort5((short) 0);
    }

    protected void writeString(String value) {
        writeEncodedString(value, CodePage.Default);
    }

    protected void writeEncodedString(String value, CodePage codePage) {
        // write the length as one byte
        byte length = (byte) value.length();
        writeByte(length);
        // code page of the string
        writeShortRecord(CodePageMapper.getCodePage(codePage));
        final BitArray2 bitValue = new BitArray2(ByteUtils.encodeString(value, owner.getProperties(), codePage));
        // append at most length bytes
        final BitArray2 string = new BitArray2(ByteUtils.readBytes(bitValue, 0L, length & 0xff));
        getStream().appendBitsCopy(string);
    }

    /**
     * This and writeShort5 both write a plain short here. A subclass may override either one to
     * change how the first length or the later lengths are written.
     */
    protected void writeOffset(short value) {
        writeShort(value);
    }

    protected void writeShort5(short value) {
        writeShort(value);
    }

    protected final int toOpCode(int code) {
        switch (code) {
            case 1000:
                return 0;
            case 1001:
                return 1;
            case 1002:
                return 2;
            case 1003:
                return 3;
            case 1004:
                return 4;
            case 1005:
                return 5;
            case 1010:
                return 10;
            case 1011:
                return 11;
            case 1012:
                return 12;
            case 1013:
                return 13;
            case 1040:
                return 40;
            case 1041:
                return 41;
            case 1042:
                return 42;
            case 1070:
                return 70;
            case 1071:
                return 71;
            default:
                return 1;
        }
    }

    /**
     * "{" writes byte 0 and "}" writes byte 1. Any other value writes nothing.
     */
    protected final void writeBrace(String value) {
        if ("{".equals(value)) {
            writeByte((byte) 0);
        }
        if ("}".equals(value)) {
            writeByte((byte) 1);
        }
    }

    /**
     * Binary chunk values are written by the same routine as hex handles.
     */
    protected void writeText2(String value) {
        writeHexString(value);
    }

    protected void writeHexString(String value) {
        // The value is parsed as a base-16 long, and its byte form is appended bit for bit.
        byte[] data = BitConverter2.getBytes(ValueConverter.parseInt64(value, 16));
        SystemArray.fromArray(SystemArray.wrap(data));
        BitArray2 bits = new BitArray2(data, true);
        getStream().appendBitsCopy(bits);
    }

    /**
     * The value is hex text. Its decoded bytes are written after a one-byte count, and the count,
     * read unsigned, limits how many bytes are appended.
     */
    protected final void writeAsciiString(String value) {
        byte[] bytes = ByteUtils.hexToBytes(value);
        byte codeLength = (byte) bytes.length;
        writeByte(codeLength);
        // append bytes
        final BitArray2 bitValue = new BitArray2(ByteUtils.readBytes(new BitArray2(bytes), 0L, codeLength & 0xff));
        getStream().appendBitsCopy(bitValue);
    }

}
