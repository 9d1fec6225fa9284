/*
 * Reads an ExtentRecord as two ints, width first and height second, with no checks on their
 * values.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.external.vendor.core.drawing.emfplusrecords.ExtentRecord;
import com.belvovio.signature.internal.io.DataReader;

public class ExtentReader {

	public static ExtentRecord readExtent(DataReader dataReader) {
		ExtentRecord result = new ExtentRecord();
		result.setWidth(dataReader.readInt());
		result.setHeight(dataReader.readInt());
		return result;
	}

}
