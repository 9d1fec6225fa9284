/*
 * Reads four consecutive 256-byte blocks, 1024 bytes in all, into the four data fields of a
 * ByteBlocksRecord in stream order.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.ByteBlocksRecord;
import com.belvovio.signature.internal.io.DataReader;

public class ColorTableReader {

	public static ByteBlocksRecord readColorTable(DataReader dataReader) {
		ByteBlocksRecord result = new ByteBlocksRecord();
		result.setData1(dataReader.readBytes(256));
		result.setData2(dataReader.readBytes(256));
		result.setData3(dataReader.readBytes(256));
		result.setData4(dataReader.readBytes(256));

		return result;
	}

}
