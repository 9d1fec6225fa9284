/*
 * Builds a record of type 4191 whose two data bytes start at zero and are set from a dash code or
 * a marker code. Neither setter ever clears a byte, so calls add to each other.
 */
package com.belvovio.signature.internal.shapes4;

class LineFormatRecord extends RecordBase {

	LineFormatRecord() {
		setRecordType(4191);
		setDataSize(2);
		data = new byte[2];
	}

	void setLineDash(int value) {
		// Codes outside 1 to 5 leave the data unchanged; for example, code 5 on a fresh record
		// gives bytes {1, 2} and code 3 gives {1, 0}.
		switch (value) {
		case 1:
			data[1] = 0x1;
			break;

		case 2:
			data[1] = 0x2;
			break;

		case 3:
			data[0] = 0x1;
			break;

		case 4:
			data[0] = 0x1;
			data[1] = 0x1;
			break;

		case 5:
			data[0] = 0x1;
			data[1] = 0x2;
			break;
		}
	}

	void setMarkerFlags(int value) {
		switch (value) {
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
			data[0] = 0x1;
			data[1] = 0x1;
			break;

		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
			data[0] = 0x1;
			break;

		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
			data[1] = 0x1;
			break;
		}
	}

}
