/*
 * Answers true for a cloned-comment identifier; unlike the RecordHandler writers here, it takes a
 * CommentIdentifiers rather than a RecordHeader, so no record header is emitted.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ClonedCommentInfo;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;

public class ClonedCommentWriter {
  public final boolean write(CommentIdentifiers id, BinaryWriter writer) {
    // Only checks the record type; nothing is written
    final ClonedCommentInfo owner = (ClonedCommentInfo) id;
    return true;
  }
}
