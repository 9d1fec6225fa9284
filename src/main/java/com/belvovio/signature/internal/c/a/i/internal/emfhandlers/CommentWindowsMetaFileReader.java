/*
 * Reads the header of the public comment that embeds a Windows metafile and skips over the
 * embedded metafile itself.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfCommentWindowsMetaFile;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;

public final class CommentWindowsMetaFileReader
{
	public static EmfCommentWindowsMetaFile readCommentWindowsMetaFile(
		EmfRecord emfRecord, BinaryReader binaryReader, int commentIdentifier, long publicCommentIdentifier)
	{
		EmfCommentWindowsMetaFile commentWindowsMetaFile = new EmfCommentWindowsMetaFile(emfRecord);
		commentWindowsMetaFile.setCommentIdentifier(commentIdentifier);
		commentWindowsMetaFile.setPublicCommentIdentifier(publicCommentIdentifier);
		commentWindowsMetaFile.setVersion(binaryReader.readUInt16());
		// A 2-byte field after the version is read and discarded so the following reads stay
		// aligned.
		binaryReader.readUInt16();
		commentWindowsMetaFile.setChecksum(binaryReader.readInt32());
		commentWindowsMetaFile.setFlags(binaryReader.readInt32());
		// Only the size is kept. The next seek moves past that many bytes, so the metafile content
		// is never stored and cannot be written back from this record.
		commentWindowsMetaFile.setWinMetafileSize(binaryReader.readInt32());
		// skip the embedded metafile; seek origin 1 is relative to the current position
		binaryReader.getStream().seek(commentWindowsMetaFile.getWinMetafileSize(), 1);
		return commentWindowsMetaFile;
	}

	private CommentWindowsMetaFileReader()
	{
	}
}
