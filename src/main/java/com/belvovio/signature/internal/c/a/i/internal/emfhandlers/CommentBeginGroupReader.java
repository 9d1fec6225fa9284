/*
 * Builds the begin-group public comment from the stream: a bounding rectangle, a character count
 * and a description string. The two identifiers are passed in by the caller, which has already
 * read them.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfCommentBeginGroup;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.encoding.Encoding;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public final class CommentBeginGroupReader
{
	public static EmfCommentBeginGroup readCommentBeginGroup(
		EmfRecord emfRecord, BinaryReader binaryReader, int commentIdentifier, long publicCommentIdentifier)
	{
		EmfCommentBeginGroup commentBeginGroup = new EmfCommentBeginGroup(emfRecord);
		commentBeginGroup.setCommentIdentifier(commentIdentifier);
		commentBeginGroup.setPublicCommentIdentifier(publicCommentIdentifier);
		commentBeginGroup.setRectangle(RectangleIo.readRectangle(binaryReader));
		commentBeginGroup.setNDescription(binaryReader.readInt32());
		// The count is in 2-byte characters, so a count of 5 reads 10 bytes, which are decoded
		// with the library's Unicode encoding.
		byte[] bytes = binaryReader.readBytes(commentBeginGroup.getNDescription() * 2);
		commentBeginGroup.setDescription(Encoding.getUnicode().getString(bytes));
		return commentBeginGroup;
	}

	private CommentBeginGroupReader()
	{
	}
}
