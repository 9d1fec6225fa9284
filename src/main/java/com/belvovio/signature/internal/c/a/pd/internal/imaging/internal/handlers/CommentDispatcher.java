/*
 * Routes a comment record to a specific reader by the identifier that follows it in the stream.
 * Four values pick a reader. 128 and 64 are rejected as reserved, and any other value throws. A
 * reader's non-null result replaces block[0] and receives the declared size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PathRecordBase;

/**
 * Dispatches comment records to the appropriate handler.
 */
public final class CommentDispatcher {
    /**
     * Dispatches the comment record based on its identifier.
     */
    public static boolean dispatch(BlockHeader[] block, DataReader reader, int size, int record) {
        PathRecordBase result = null;
        // The 4-byte identifier is widened to long, so the readers receive it as a long, but it is
        // narrowed back to int for the switch.
        long tag = reader.readInt();
        switch ((int) tag) {
            case 2:
                result = RecordFactory.read(block[0], reader, record, tag);
                break;
            case 3:
                result = LegacyRecordFactory.read(block[0], reader, record, tag);
                break;
            case -2147483647:
                result = ObjectRecordReader.readRecord(block[0], reader, record, tag);
                break;
            case 1073741828:
                result = RecordArrayFactory.readRecordArray(block[0], reader, record, tag);
                break;
            // Both reserved values throw rather than return false, which stops the caller's read.
            case 128:
            case 64:
                throw new ArgumentOutOfRangeException(
                        "This comment record is reserved and MUST NOT be used in an EMF metafile.");
            default:
                throw new ArgumentOutOfRangeException("PublicCommentIdentifier");
        }

        // A null from the chosen reader returns false. In that case block[0] is left unchanged and
        // no data size is set.
        if (result != null) {
            block[0] = result;
            result.setDataSize(size);
            return true;
        }
        return false;
    }

    private CommentDispatcher() {
    }
}
