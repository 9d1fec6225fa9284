/*
 * Reads a comment whose identifier matches none of the known kinds and keeps its whole data block
 * as raw bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfComment;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;

public final class CommentPrivateDataReader
{
	public static boolean readCommentPrivateData(EmfRecord[] emfRecord, BinaryReader binaryReader, int dataSize, int commentIdentifier)
	{

		// The 12 covers the record type, size and data size fields, so a 32-byte record allows at
		// most 20 data bytes. Fewer than 4 bytes cannot hold the identifier.
		if (dataSize < 4 || dataSize > (long) emfRecord[0].getSize() - 12L)
		{
			throw new com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException("DataSize");
		}

		EmfComment commentPrivateData = new EmfComment(emfRecord[0]);		
		commentPrivateData.setDataSize(dataSize);

		byte[] data = new byte[dataSize];
		// The identifier has already been read, so it is written back little-endian into the first
		// 4 bytes. The rest of the data is then read after it, which rebuilds the full block.
		data[0] = (byte) (commentIdentifier & 0xFF);
		data[1] = (byte) (commentIdentifier >> 8);
		data[2] = (byte) (commentIdentifier >> 16);
		data[3] = (byte) (commentIdentifier >> 24);
		binaryReader.getStream().read(data, 4, data.length - 4);
        commentPrivateData.setPrivateData(data);

        emfRecord[0] = commentPrivateData;
        return true;
	}

	private CommentPrivateDataReader()
	{
	}
}
