/*
 * Reads one list entry: an int type, then a value whose reader depends on that type. Types 1 to 5
 * go to RecordValueReader with the type minus one, and two large constants select either a
 * container or a graphics state holding a state matrix.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.GraphicsState;
import com.belvovio.signature.internal.metafile.records2.ListEntry;
import com.belvovio.signature.internal.metafile.records2.ObjectBase;
import com.belvovio.signature.internal.io.DataReader;

class RecordReader {

	public static ListEntry readRecord(DataReader dataReader) {
		ListEntry result = new ListEntry();
		result.setType(dataReader.readInt());
		ObjectBase value = null;
		switch (result.getType()) {
		case 1:
			value = new RecordValueReader(0).readValue(dataReader);
			break;
		case 2:
			value = new RecordValueReader(1).readValue(dataReader);
			break;
		case 3:
			value = new RecordValueReader(2).readValue(dataReader);
			break;
		case 4:
			value = new RecordValueReader(3).readValue(dataReader);
			break;
		case 5:
			value = new RecordValueReader(4).readValue(dataReader);
			break;
		case 268435457:
			value = ContainerReader.readContainer(dataReader);
			break;
		case 268435456:
			GraphicsState state = new GraphicsState();
			state.setMatrix(StateMatrixReader.readStateMatrix(dataReader));
			value = state;
			break;
		}
		result.setValue(value);
		return result;
	}

}
