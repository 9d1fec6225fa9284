/*
 * Writes the body of a comment record: two unsigned 32-bit identifiers, then a writer chosen by
 * the public identifier. It returns that writer's result. Unrecognised identifiers and the values
 * 64 and 128 throw ArgumentOutOfRangeException, and both identifiers are already in the stream
 * when that happens.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;

public class RecordDispatcher {
	public final boolean dispatchRecord(CommentRecord3 sourceRecord, BinaryWriter writer) {
		// The argument must also be a CommentIdentifiers, or this cast throws before anything is
		// written.
		CommentIdentifiers commentRecord = (CommentIdentifiers) sourceRecord;
		writer.writeUInt32(commentRecord.getCommentIdentifier() & 0xffffffffL);
		writer.writeUInt32(commentRecord.getPublicCommentIdentifier() & 0xffffffffL);

		boolean result;
		// The identifier is narrowed to int so it can be switched on; 0x80000001 narrows to
		// -2147483647, which is why that case uses a negative literal.
		switch ((int) commentRecord.getPublicCommentIdentifier()) {
		// 0x80000001: embedded windows metafile
		case -2147483647:
			result = new WindowsMetafileCommentWriter().write(commentRecord, writer);
			break;

		// begin group
		case 2:
			result = new BeginGroupCommentWriter().write(commentRecord, writer);
			break;

		// end group
		case 3:
			result = new EndGroupCommentWriter().write(commentRecord, writer);
			break;

		// Both 64 and 128 fall into the same throw, with a specific message that differs from the
		// default case.
		case 64:
		case 128:
			throw new ArgumentOutOfRangeException("This comment record is reserved and MUST NOT be used in an EMF metafile.");

		// 0x40000004: multiple formats
		case 1073741828:
			result = new MultiFormatsCommentWriter().write(commentRecord, writer);
			break;
		default:
			throw new ArgumentOutOfRangeException("identefier");
		}
		CommentIdentifiers record = commentRecord;
		return result;
	}
}
