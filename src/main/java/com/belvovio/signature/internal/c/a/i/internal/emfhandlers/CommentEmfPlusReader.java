/*
 * Reads and writes the comment record that carries embedded EMF+ records. Reading wraps the
 * original record in an EmfCommentEmfPlus and lets EmfPlusRecordParser consume dataSize bytes of
 * EMF+ records from the same reader. Writing hands the stored record list to EmfPlusRecordWriter,
 * which writes the records to the given writer.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfCommentEmfPlus;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordParser;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;

public final class CommentEmfPlusReader
{
	public static boolean readCommentEmfPlus(
		EmfRecord[] emfRecord, BinaryReader binaryReader, int dataSize, int commentIdentifier, EmfReadContext emfReadOptions)
	{
        EmfCommentEmfPlus commentEmfPlus = new EmfCommentEmfPlus(emfRecord[0]);
		commentEmfPlus.setDataSize(dataSize);
		commentEmfPlus.setCommentIdentifier(commentIdentifier);

		com.belvovio.signature.internal.runtime.Debug2.assertTrue(commentEmfPlus.getEmfPlusRecords() == null, "Emf+ comment record is not empty.");
		// The parser is limited to the comment's data size. A null result is replaced with an
		// empty array so later code can read its length without a null check.
		EmfPlusRecord[] records = (new EmfPlusRecordParser(emfReadOptions, binaryReader)).readRecords(commentEmfPlus.getDataSize());
		if (records == null)
		{
			records = new EmfPlusRecord[0];
		}

       commentEmfPlus.setEmfPlusRecords(records);
		emfRecord[0] = commentEmfPlus;
       // Returns true only if at least one EMF+ record was parsed. The typed record is stored in
       // the array even when the result is false.
       return commentEmfPlus.getEmfPlusRecords().length > 0;
	}

	public static void writeCommentEmfPlus(EmfRecord emfRecord, BinaryWriter binaryWriter, EmfWriteContext emfWriteOptions)
	{
		// Only the EMF+ records are written here. CommentRecordHandler writes the data size and
		// the identifier in front of them.
		EmfCommentEmfPlus commentEmfPlus = TypeHelper.cast(emfRecord, EmfCommentEmfPlus.class);
		(new EmfPlusRecordWriter(binaryWriter, emfWriteOptions)).writeRecords(commentEmfPlus.getEmfPlusRecords());
	}

	private CommentEmfPlusReader()
	{
	}
}
