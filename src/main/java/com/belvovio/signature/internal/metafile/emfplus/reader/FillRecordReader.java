/*
 * Reads a declared byte size and then one image record. The record is accepted only if reading it
 * consumed exactly that many bytes.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.PenSelectRecord;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;

class FillRecordReader {

	public static PenSelectRecord readFill(DataReader dataReader) {
		PenSelectRecord result = new PenSelectRecord();
		result.setMode(dataReader.readInt());

		long position = dataReader.getBaseStream().getPosition();
		result.setPen(ImageRecordReader.readImageRecord(dataReader));
		// For example, with mode 40, consuming 36 or 44 bytes throws, and only 40 passes.
		int actualSize = (int) (dataReader.getBaseStream().getPosition() - position);

		if (result.getMode() != actualSize) {
			throw new ValidationException("Readed more bytes than the object size.");
		}

		return result;
	}

}
