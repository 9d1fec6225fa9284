/*
 * Reads the multi-format public comment: an output rectangle, a count, that many format
 * descriptors, and the data block each descriptor points to. All descriptors are read first. The
 * stream is then moved to each block in turn, so the reader ends just after the last block read.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.objects.EmfFormat;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfCommentMultiFormats;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.emfio.FormatCodec;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public final class CommentMultiFormatsReader
{
	public static EmfCommentMultiFormats readCommentMultiFormats(
		EmfRecord emfRecord, BinaryReader binaryReader, int commentIdentifier, long publicCommentIdentifier)
	{
		// The 8 header bytes have already been read, so this is the record's start, and each
		// descriptor's data offset is measured from it.
		long pos = binaryReader.getStream().getPosition() - 8L;
		EmfCommentMultiFormats commentMultiFormats = new EmfCommentMultiFormats(emfRecord);
		commentMultiFormats.setCommentIdentifier(commentIdentifier);
		commentMultiFormats.setPublicCommentIdentifier(publicCommentIdentifier);
		commentMultiFormats.setOutputRect(RectangleIo.readRectangle(binaryReader));
		int numberOfFormats = binaryReader.readInt32();
		EmfFormat[] formats = new EmfFormat[numberOfFormats];
		for (int i = 0; i < numberOfFormats; ++i)
		{
			formats[i] = FormatCodec.readFormat(binaryReader);
		}

		Stream stream = binaryReader.getStream();
		byte[][] bytes = new byte[numberOfFormats][];
		for (int i = 0; i < numberOfFormats; ++i)
		{
			// seek origin 0: from the beginning of the stream
			stream.seek(pos + formats[i].getOffData(), 0);
			// Seeking to record start plus offset means the blocks can lie in any order. A
			// descriptor with offset 100 and size 40 reads 40 bytes starting 100 bytes into the
			// record.
			bytes[i] = binaryReader.readBytes(formats[i].getSizeData());
		}

        commentMultiFormats.setAFormats(formats);
        commentMultiFormats.setFormatData(bytes);

		return commentMultiFormats;
	}

	private CommentMultiFormatsReader()
	{
	}
}
