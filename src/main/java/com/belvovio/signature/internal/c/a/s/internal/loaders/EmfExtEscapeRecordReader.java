/*
 * Reads an escape record: a code kept as its low 16 bits, a name size and a data size, then that
 * many name bytes decoded with the default Encoding2 and that many raw data bytes. Both sizes are
 * checked against the space left in the record before either variable-length read.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.NamedEscapeRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class EmfExtEscapeRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        NamedEscapeRecord record = new NamedEscapeRecord(recordOuter[0]);
        BinaryReader binaryReader = new BinaryReader(stream);

        // Only the low 16 bits of the first field are kept; for example, 0x00011234 is stored as
        // 0x1234.
        record.setEscapeCode((int) (binaryReader.readUInt32() & 0xFFFF));

        record.setNameSize(binaryReader.readUInt32());
        record.setDataSize(binaryReader.readUInt32());

        // 8-byte header plus escape code, name size and data size fields
        long available = record.getSize() - 20;
        long nameSize = record.getNameSize();
        long dataSize = record.getDataSize();
        // For a record size of 40, available is 20: a name of 12 and data of 8 pass, but data of 9
        // fails because 9 > 20 - 12. Testing nameSize first keeps the subtraction non-negative, so
        // the name and data sizes are never added together. On failure the slot keeps the original
        // header.
        if (nameSize < 0 || dataSize < 0 || available < 0
                || nameSize > available || dataSize > available - nameSize) {
            Debug2.writeLine("Invalid name or data size for EmfExtEscape");
            return false;
        }

        // The name is read before the data, matching the order of the size fields.
        byte[] bytes = binaryReader.readBytes((int) record.getNameSize());

        record.setName(Encoding2.getDefault().decode(bytes));
        record.setData(binaryReader.readBytes((int) record.getDataSize()));

        recordOuter[0] = record;

        return true;
    }
}
