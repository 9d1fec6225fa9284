/*
 * Reads a comment record's two unsigned 32-bit identifiers, then dispatches on the second one to a
 * sub-reader that consumes the rest of the record. Each sub-reader gets the record in its own
 * one-element array and may replace it with a more specific object; that object and the
 * sub-reader's result are passed back to the caller. Identifiers 64 and 128, and every value
 * without a case, throw ArgumentOutOfRangeException instead of returning false. Unlike the other
 * readers here, parse is an instance method.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;

public class EmfCommentRecordReader {
    public final boolean parse(CommentRecord3[] recordOuter, Stream2 stream) {
        BinaryReader binaryReader = new BinaryReader(stream);

        CommentIdentifiers record = new CommentIdentifiers(recordOuter[0]);

        // Both identifiers are widened to long with the mask, so unsigned values of 2^31 or more
        // stay positive.
        record.setCommentIdentifier(binaryReader.readUInt32() & 0xFFFFFFFFL);
        record.setPublicCommentIdentifier(binaryReader.readUInt32() & 0xFFFFFFFFL);

        boolean parseResult;

        // The switch casts back to int, so identifiers at or above 2^31 match negative cases:
        // 0x80000001 becomes -2147483647, which is why that case is written as a negative
        // constant.
        switch ((int) record.getPublicCommentIdentifier()) {
            case 2:
                CommentIdentifiers[] slideRecordOuter = new CommentIdentifiers[]{record};
                parseResult = new CommentRecordParser().parse(slideRecordOuter, stream);
                record = slideRecordOuter[0];
                break;
            case 3:
                CommentIdentifiers[] resizeRecordOuter = new CommentIdentifiers[]{record};
                parseResult = new ResizeRecordReader().readRecord(resizeRecordOuter, stream);
                record = resizeRecordOuter[0];
                break;
            case 64:
            case 128:
                // Reserved identifiers end in an exception rather than a false result, and
                // recordOuter is left untouched.
                throw new ArgumentOutOfRangeException("This comment record is reserved and MUST NOT be used in an EMF metafile.");
            case 1073741828:
                CommentIdentifiers[] propertyRecordOuter = new CommentIdentifiers[]{record};
                parseResult = new PropertyMember().parse(propertyRecordOuter, stream);
                record = propertyRecordOuter[0];
                break;
            case -2147483647:
                CommentIdentifiers[] bitmapRecordOuter = new CommentIdentifiers[]{record};
                parseResult = new BitmapDataRecordReader().readRecord(bitmapRecordOuter, stream);
                record = bitmapRecordOuter[0];
                break;
            default:
                // Any unlisted identifier also throws, again without writing to recordOuter.
                throw new ArgumentOutOfRangeException("identefier");
        }

        recordOuter[0] = record;
        return parseResult;
    }
}
