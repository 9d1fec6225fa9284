/*
 * Parses the nested records carried in a comment record's data into a list of RecordBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.iteration;

import com.belvovio.signature.internal.c.a.s.internal.emf2.EmfRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.emf4.GdiCommentRecord;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.documents.DocumentContext;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;

import java.util.List;

public class NodeReader {

	public static List<RecordBase> readChildren(GdiCommentRecord container) {
		MemoryStream2 stream = new MemoryStream2(container.getData());
		BinaryReader br = new BinaryReader(stream);

		// only comments starting with the EMF+ identifier carry nested records
		if (br.readInt32() == 0x2B464D45) {
			// A fresh context per call collects the parsed records, so results of different
			// comments do not mix.
			DocumentContext context = new DocumentContext();
			EmfRecordReader emfRecordReader = new EmfRecordReader(context, stream);
			emfRecordReader.readRecords(container.getDataLength());
			return context.getEntries();
		}
		// Returns null, not an empty list, for comments without the identifier.
		return null;
	}
}
