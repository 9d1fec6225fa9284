/*
 * Decodes the body of a comment record whose identifier the caller has already read. One more int
 * selects the kind, a factory builds the matching record from records[0], and the size is attached
 * afterwards. The values 64 and 128 throw as reserved, and any other unlisted value also throws.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.LongRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.io.DataReader;

public final class RecordReaderHelper {
    public static boolean readCommentRecord(BaseRecord[] records, DataReader reader, int currentPosition, int importantIndex) {
        // The identifier passed in becomes the record's identifier, and the int read next becomes
        // its comment id.
        int size = importantIndex;
        long value = reader.readInt();
        LongRecord bases = null;
        switch ((int)(value)) {
            case 2:
                bases = BitmapRecordFactory.createBitmapRecord(records[0], reader, size, value);
                break;
            case -2147483647:
                bases = DrawRecordFactory.createDrawRecord(records[0], reader, size, value);
                break;
            case 3:
                bases = HeaderRecordFactory.createHeaderRecord(records[0], reader, size, value);
                break;
            case 1073741828:
                bases = BitmapCommentRecordFactory.createBitmapCommentRecord(records[0], reader, size, value);
                break;
            case 64:
            case 128:
                throw new ArgumentOutOfRangeException2("This comment record is reserved and MUST NOT be used in an EMF metafile.");
            default:
                throw new ArgumentOutOfRangeException2("PublicCommentIdentifier");
        }
        // The size is set after the factory returns, so the factories do not need it.
        if (bases != null) {
            records[0] = bases;
            bases.setSize(currentPosition);
            return true;
        }
        return false;
    }
}
