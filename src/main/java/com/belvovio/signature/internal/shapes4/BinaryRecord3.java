/*
 * Reads a record holding a byte payload and a cell range (start and end row and column) from a
 * tag-based binary stream, and compares records by that range alone. parse keeps reading tags
 * until field number 0, so fields may come in any order or repeat, and the last value read wins.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.FormulaCasting;

class BinaryRecord3 {
	byte[] data;
	int rowStart;
	int colStart;
	int rowEnd;
	int colEnd;
	
	@Override
	public boolean equals(Object obj) {
		BinaryRecord3 other = FormulaCasting.cast(obj, BinaryRecord3.class);
		if (other == null)
			return false;

		// data is left out, so two records with the same four bounds but different payloads are
		// equal; hashCode uses the same four fields so the two stay consistent.
		return rowStart == other.rowStart && colStart == other.colStart && rowEnd == other.rowEnd && colEnd == other.colEnd;
	}
	
	static BinaryRecord3 parse(BinaryReader reader) {
		BinaryRecord3 target = new BinaryRecord3();

		reader.readAndPushLimit();
		for (;;) {
            ParseState2 state = reader.readTag();
            // Field 0 ends the record; fields never read keep their defaults, null for data and 0
            // for the bounds, and unknown field numbers are skipped by their wire type.
            switch (state.fieldNumber) {
                case 0: {
                    return target;
                }
                case 1: {
                    target.data = reader.readBytes();
                    break;
                }
                case 2: {
                    target.rowStart = reader.readInt32();
                    break;
                }
                case 3: {
                    target.colStart = reader.readInt32();
                    break;
                }
                case 4: {
                    target.rowEnd = reader.readInt32();
                    break;
                }
                case 5: {
                    target.colEnd = reader.readInt32();
                    break;
                }
                default: {
                    reader.skipField(state.wireType);
                    break;
                }
            }
        }
	}
	
	@Override
	public int hashCode() {
		int result = rowStart;
		result = 31 * result + colStart;
		result = 31 * result + rowEnd;
		result = 31 * result + colEnd;
		return result;
	}
}
