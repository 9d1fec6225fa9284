/*
 * Reads the spool comment, keeping its identifiers and size and skipping the rest of its data
 * without storing it.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfCommentEmfSpool;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;

public final class CommentEmfSpoolReader
{

	public static boolean readCommentEmfSpool(EmfRecord[] emfRecord, BinaryReader binaryReader, int dataSize, int commentIdentifier) {
	
		EmfCommentEmfSpool commentEmfSpool = new EmfCommentEmfSpool(emfRecord[0]);
		commentEmfSpool.setDataSize(dataSize);
		commentEmfSpool.setCommentIdentifier(commentIdentifier);

		// seek origin 1: relative to the current position
		if (commentEmfSpool.getDataSize() > 8)
		{
			// The comment identifier has already used 4 of the dataSize bytes. When dataSize
			// exceeds 8, the next 4 bytes hold this value and dataSize - 8 bytes remain to skip.
			commentEmfSpool.setEmfSpoolRecordIdentifier(binaryReader.readInt32());
			binaryReader.getStream().seek(commentEmfSpool.getDataSize() - 8L, 1);
		}
		else
		{
			// Otherwise only the identifier has been read, and the remaining dataSize - 4 bytes
			// are skipped; for example, dataSize 8 skips 4 bytes.
			binaryReader.getStream().seek(commentEmfSpool.getDataSize() - 4L, 1);
		}

		emfRecord[0] = commentEmfSpool;
		return true;
	}

	private CommentEmfSpoolReader()
	{
	}
}
