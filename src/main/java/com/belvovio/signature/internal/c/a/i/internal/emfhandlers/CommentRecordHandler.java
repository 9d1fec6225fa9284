/*
 * Handles comment records in both directions. Parse reads the data size and the comment
 * identifier, then hands the stream to the reader for that kind; unlisted identifiers are treated
 * as private data. Serialize writes EMF+ comments: their records go first to a memory buffer so
 * the data size is known, and then the size, identifier, bytes and padding go to the real writer.
 * Unlisted kinds set the context action to 2, and output is produced only when the action is 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfCommentEmfPlus;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfCommentRecordType;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.recordhandlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class CommentRecordHandler extends RecordHandler
{

	@Override
	public boolean parse(EmfRecord[] emfRecord, BinaryReader binaryReader, EmfReadContext emfReadOptions) {
		boolean result;

		int dataSize = binaryReader.readInt32(); // (4 bytes): An unsigned integer that MUST be the size, in bytes, of the RecordData field. This value can be zero.

		int commentIdentifier = binaryReader.readInt32();
		// The result of the chosen reader is returned as it is; for EMF+ comments it is false when
		// no records were parsed.
		switch (commentIdentifier)
		{
			case 0x00000000:
			{
				result = CommentEmfSpoolReader.readCommentEmfSpool(emfRecord, binaryReader, dataSize, commentIdentifier);
				break;
			}
			case 0x2B464D45:
			{
				result = CommentEmfPlusReader.readCommentEmfPlus(emfRecord, binaryReader, dataSize, commentIdentifier, emfReadOptions);
				break;
			}
			case 0x43494447:
			{
				result = CommentPublicRecordReader.readCommentPublicRecord(emfRecord, binaryReader, dataSize, commentIdentifier);
				break;
			}
			default:
			{				
				result = CommentPrivateDataReader.readCommentPrivateData(emfRecord, binaryReader, dataSize, commentIdentifier);
				break;
			}
		}

		return result;
	}

	@Override
	public void serialize(EmfRecord emfRecord, BinaryWriter binaryWriter, EmfWriteContext emfWriteOptions) {

		EmfCommentRecordType comment = TypeHelper.cast(emfRecord, EmfCommentRecordType.class);
		int commentIdentifier = 0;
		// Writing to a memory buffer first gives the byte count needed for the dataSize field
		// before anything reaches the real writer.
		MemoryStream memoryStream = new MemoryStream();
		BinaryWriter writer = new BinaryWriter(memoryStream);
		try
		{
			switch (comment.getCommentIdentifier())
			{
				// Spool comments write nothing to the buffer and leave the action and the
				// identifier as they were, so any output then depends on the action value on
				// entry.
				case 0x00000000:
				{
					// do nothing
					break;
				}
				case 0x2B464D45:
				{
					CommentEmfPlusReader.writeCommentEmfPlus(emfRecord, writer, emfWriteOptions);
					commentIdentifier = TypeHelper.cast(emfRecord, EmfCommentEmfPlus.class).getCommentIdentifier();
					emfWriteOptions.action = 0;
					break;
				}
				default:
					emfWriteOptions.action = 2;
					break;
			}
		}
		finally
		{
			writer.dispose();
		}

		if (emfWriteOptions.action == 0)
		{
			byte[] bytes = memoryStream.toArray();
			// Pads the data to a multiple of 4 bytes. Ten bytes leave a remainder of 2, so 2 zero
			// bytes are added and dataSize is written as 10 + 2 + 4 = 16, where the 4 counts the
			// identifier.
			int padding = bytes.length % 4;
			if (padding != 0)
			{
				padding = 4 - padding;
			}

			binaryWriter.writeInt32(bytes.length + padding + 4); // dataSize
			binaryWriter.writeInt32(commentIdentifier);
			binaryWriter.write(bytes, 0, bytes.length);
			if (padding != 0)
			{
				binaryWriter.write(new byte[padding]);
			}
		}
	}
}
