/*
 * Record of type 4117 holding an integer value followed by a name. Reading decodes the bytes after
 * the 4-byte value, cuts the text at the first zero char, and keeps both the raw name and a copy
 * with apostrophes removed. Writing emits the value and the raw name in a fixed 128-byte field, so
 * the size is always 132.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ExternalNameAtom extends IntValueRecord2 {

    String rawName = null;
    String cleanName = null;

    public ExternalNameAtom(RecordCollection2 parentCollection) {
        super(parentCollection);
        this.getHeader().setRecordType(4117);
    }

    @Override
    protected void readRecord(BinaryReader reader) {
        this.setValue(reader.readInt32());

        CharEncoder2 encoder = new CharEncoder2();
        // Math.max guards against a header length under 4, which would otherwise ask for a
        // negative byte count.
        char[] nameBytes = encoder.decode(reader.readBytes(Math.max(0, this.getHeader().getRecordLength() - 4)));

        int nameLength = 0;
        // The length stops at the first zero char. With no zero char,
        // the whole decoded array is kept.
        for (; nameLength < nameBytes.length
                && nameBytes[nameLength] != 0; ++nameLength) ;

        rawName = StringHelper.fromChars(nameBytes, 0, nameLength);
        // Every apostrophe is dropped, so a raw name such as 'Q1' in quotes gives Q1.
        cleanName = StringHelper.replace(rawName, "'", "");
    }


    @Override
    public void writeRecord(BinaryWriter writer) {
        writer.writeInt32(this.getValue());

        // the name is written into a fixed 128-byte field, truncated or zero-padded
        CharEncoder2 encoder = new CharEncoder2();
        byte[] nameBytes = encoder.encodeString(rawName);
        // For example, a 10-byte encoding writes its 10 bytes and then 118 zeros, while a 200-byte
        // encoding keeps only its first 128.
        int length = nameBytes.length < 0x0080 ? nameBytes.length : 0x0080;
        for (int i = 0; i < length; i++) {
            writer.write(nameBytes[i]);
        }
        for (int i = length; i < 0x0080; i++) {
            writer.write((byte) 0);
        }
    }

    @Override
    public int getRecordSize() {
        // The size is the 4-byte value plus the 128-byte name field.
        return 0x0084;
    }

    public final String getCleanName() {
        return cleanName;
    }
}
