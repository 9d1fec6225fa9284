/*
 * Reads a comment record. After the data size, a 32-bit identifier is peeked and picks one of four
 * readers. Each reader gets the record in a one-element array and may replace it there. Whatever
 * the chosen reader leaves in that slot goes into element[0], and its result is returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ElementLoader {
    public static boolean load(RecordHeader[] element, Stream2 stream) {
        boolean success;
        BinaryReader reader = new BinaryReader(stream);
        CommentRecord3 record = new CommentRecord3(element[0]);
        // The data size is read here and is not rewound, so each selected reader starts at the
        // identifier.
        record.setDataSize(reader.readUInt32());
        long identifier = reader.readUInt32();
        // step back so the selected reader sees the identifier again
        reader.getBaseStream().seek(-4L, 1);
        // After the int cast, 0 goes to ExtensionBase and two fixed values go to dedicated
        // readers. Any other value, including one above Integer.MAX_VALUE that wraps to a negative
        // int, goes to DefaultRecordReader.
        switch ((int) identifier) {
            case 0:
                CommentRecord3[] extendedRecord = new CommentRecord3[]{ record };
                success = new ExtensionBase().read(extendedRecord, stream);
                record = extendedRecord[0];
                break;
            case 726027589:
                CommentRecord3[] textRecord = new CommentRecord3[]{ record };
                // The text reader is built from the context reached through the record's table, so
                // getTable() must return a usable table at this point.
                success = new DrawTextRecordReader(textRecord[0].getTable().getContext()).readRecord(textRecord, stream);
                record = textRecord[0];
                break;
            case 1128875079:
                CommentRecord3[] gradientRecord = new CommentRecord3[]{ record };
                success = new EmfCommentRecordReader().parse(gradientRecord, stream);
                record = gradientRecord[0];
                break;
            default:
                CommentRecord3[] unknownRecord = new CommentRecord3[]{ record };
                success = new DefaultRecordReader().read(unknownRecord, stream);
                record = unknownRecord[0];
                break;
        }
        // The reader's array slot replaces element[0] even when success is false.
        element[0] = record;
        return success;
    }
}
