/*
 * Reads the public comment identifier that follows the comment identifier and passes the stream to
 * the reader for that kind: Windows metafile, begin group, end group or multiple formats. Reserved
 * and unknown identifiers throw ArgumentOutOfRangeException. The typed record that the reader
 * returns replaces the one in the array and receives the data size.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfCommentPublicRecordType;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;

public final class CommentPublicRecordReader
{
	public static boolean readCommentPublicRecord(EmfRecord[] emfRecord, BinaryReader binaryReader, int dataSize, int commentIdentifier)
	{
		EmfCommentPublicRecordType commentPublicRecordType = null;
		// The int is sign-extended into the long, so 0x80000001 is stored as -2147483647. Casting
		// back to int in the switch restores the original bit pattern, so the case still matches.
		long publicCommentIdentifier = binaryReader.readInt32();
		switch ((int)publicCommentIdentifier)
		{
			case 0x80000001:
			{
				commentPublicRecordType = CommentWindowsMetaFileReader.readCommentWindowsMetaFile(emfRecord[0], binaryReader, commentIdentifier, publicCommentIdentifier);
				break;
			}
			case 0x00000002:
			{
				commentPublicRecordType = CommentBeginGroupReader.readCommentBeginGroup(emfRecord[0], binaryReader, commentIdentifier, publicCommentIdentifier);
				break;
			}
			case 0x00000003:
			{
				commentPublicRecordType = CommentEndGroupReader.readCommentEndGroup(emfRecord[0], binaryReader, commentIdentifier, publicCommentIdentifier);
				break;
			}
			case 0x00000040:
			case 0x00000080:
			{
				throw new com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException("This comment record is reserved and MUST NOT be used in an EMF metafile.");
			}
			case 0x40000004:
			{
				commentPublicRecordType = CommentMultiFormatsReader.readCommentMultiFormats(emfRecord[0], binaryReader, commentIdentifier, publicCommentIdentifier);
				break;
			}
			default:
			{
				throw new com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException("PublicCommentIdentifier");
			}
		}

		// Returns false, leaving the array unchanged, only if a reader returned null.
		if (commentPublicRecordType != null)
		{
			emfRecord[0] = commentPublicRecordType;
			// The data size is set here once for every kind instead of inside each reader.
			commentPublicRecordType.setDataSize(dataSize);

			return true;
		}

		return false;
	}

	private CommentPublicRecordReader()
	{
	}
}
