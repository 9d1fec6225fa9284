/*
 * Replaces records[0] with a ClonedCommentInfo built from it, reads nothing from the stream and
 * always returns true; unlike its neighbours it is an instance method.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ClonedCommentInfo;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.io4.Stream2;

public class ResizeRecordReader {
    public final boolean readRecord(CommentIdentifiers[] records, Stream2 stream2) {
        records[0] = new ClonedCommentInfo(records[0]);
        return true;
    }
}
