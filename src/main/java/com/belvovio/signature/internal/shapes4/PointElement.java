/*
 * Reads, rewrites and skips cell-reference tokens of a formula held in a byte array, keeping a
 * cursor pos in the token stream and a second cursor extraPos in the data that follows it. init
 * places both cursors; every other method reads or writes at a fixed offset from its cursor and
 * then advances it by the token's size, so calls must follow the exact token order of the stream.
 * Read and process methods skip one byte at pos before the token's fields, while write and remove
 * methods start the fields at pos itself. In each 16-bit column word the 0x8000 bit gates row
 * adjustment and 0x4000 column adjustment, with the column in the low 14 bits.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.bundled.cells.core.runtime.system.ByteConverter;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.dateformat.util.ErrorLogger;

class PointElement extends TokenReader {
	@Override
	public TokenReader createReader() {
		// Returns a new reader with no buffer; init must run before any read.
		return new PointElement();
	}

	@Override
	public boolean init(byte[] data, int start, int end) {
		this.data = data;

		// a negative end means the token stream is prefixed by its length and followed by additional data
		if(end < 0) {
			// Example: start 10 with a stored length of 20 puts pos at 14, end at 34 and extraPos
			// at 38, four bytes past the stream.
			pos = start + 4 /* sizeof(int) */;
			this.end = pos + ByteConverter.toInt32(data, start);
			extraPos = this.end + 4;
		}
		else {
			pos = start;
			this.end = end;
			// Without a length prefix the extra data begins right at end.
			extraPos = end;
		}

		return false;
	}

	@Override
	public int getRefSize() {
		// Size of a reference body without its leading byte: a four-byte row and a two-byte column
		// word.
		return 6;
	}

	@Override
	public int getAreaSize() {
		// Area body: two four-byte rows followed by two column words.
		return 12;
	}

	@Override
	public int readInt() {
		int tmp = ByteConverter.toInt32(data, pos);
		pos += 4;
		return tmp;
	}

	@Override
	public int readColumn() {
		// Masks off the two flag bits so only the 14-bit column remains; a stored word 0xC005
		// reads as 5.
		int tmp = ByteConverter.toUInt16(data, pos) & 0xFFFF & 0x3FFF;
		pos += 2;
		return tmp;
	}

	@Override
	public byte getRefColumnFlags() {
		// Second byte of the column word in the write layout; its 0xC0 bits become bits 14 and 15
		// of the column word when writeRef keeps them.
		return (byte)(data[pos + 5]);
	}

	@Override
	public byte getAreaFirstColumnFlags() {
		// Flag bytes of the first and last column words, at pos plus 9 and plus 11 in the write
		// layout.
		return (byte)(data[pos + 9]);
	}

	@Override
	public byte getAreaLastColumnFlags() {
		return (byte)(data[pos + 11]);
	}

	@Override
	public CellReference readRef() {
		// Skips the leading byte, then reads the row at old pos + 1 and the column word at old pos
		// + 5, so the result keeps the flag bits.
		pos += 7;
		return CellReference.createRef(ByteConverter.toInt32(data, pos - 6), (short)(ByteConverter.toInt16(data, pos - 2)));
	}

	@Override
	public CellReference readRefN() {
		// Same layout and result as readRef.
		pos += 7;
		return CellReference.createRef(ByteConverter.toInt32(data, pos - 6), (short)(ByteConverter.toInt16(data, pos - 2)));
	}

	@Override
	public void writeRef(CellReference cellReference) {
		// The column is written as given, flags included, since nothing from the buffer is merged
		// in.
		ByteWriter.write(data, pos, cellReference.getFirstRow());
		ByteWriter.write(data, pos + 4, (short)cellReference.getFirstColumn());
		pos += 6;
	}

	@Override
	public void writeRef(int row, int column) {
		// A negative row or column leaves that field as it is, letting callers rewrite only one
		// part; pos still advances six bytes.
		if(row > -1) {
			ByteWriter.write(data, pos, row);
		}

		if(column > -1) {
			// Keeps the buffer's existing flag bits: bits 6 and 7 of the flag byte move to bits 14
			// and 15, so a column of 3 over flag byte 0xC0 is written as 0xC003.
			ByteWriter.write(data, pos + 4, (short)(column | ((data[pos + 5] & 0xC0) << 8)));
		}

		pos += 6;
	}

	@Override
	public CellReference readRelativeRef(int lastRefaPti, int lastRefiCol) {
		// Adds the previous reference's row and column only where the flag bits mark them
		// relative.
		int r = ByteConverter.toInt32(data, pos + 1);
		short aCol = ByteConverter.toInt16(data, pos + 5);

		if((aCol & 0x8000) != 0) {
			// Rows wrap within 20 bits: 1048570 + 10 gives 1048580, masked to 4.
			r = (r + lastRefaPti) & 0xFFFFF;
		}

		if((aCol & 0x4000) != 0) {
			// The column wraps within 14 bits while both flag bits are kept; 16380 + 10 becomes 6.
			aCol = (short)((aCol & 0xC000) | (((aCol & 0x3FFF) + lastRefiCol) & 0x3FFF));
		}

		pos += 7;
		return CellReference.createRef(r, aCol);
	}

	@Override
	public void removeRefOffset(int lastRefRow, int lastRefCol) {
		// Undoes a relative offset by subtracting it from flagged parts; a zero offset leaves the
		// part untouched. The mask turns a negative row into its 20-bit wrap, so 3 - 5 is stored
		// as 1048574.
		if(lastRefRow != 0 && (data[pos + 5] & 0xFF & 0x80) != 0) {
			ByteWriter.write(data, pos, (ByteConverter.toInt32(data, pos) - lastRefRow) & 0xFFFFF);
		}

		if(lastRefCol != 0 && (data[pos + 5] & 0xFF & 0x40) != 0) {
			// Subtracts in the low 14 bits and then restores the flag bits from the flag byte.
			ByteWriter.write(data, pos + 4, (short)(((ByteConverter.toInt16(data, pos + 4) & 0x3FFF) - lastRefCol) & 0x3FFF | ((data[pos + 5] & 0xFF & 0xC0) << 8)));
		}

		pos += 6;
	}

	@Override
	public CellReference readRef3d(FormulaContext formContext) {
		// The 16-bit value at pos + 1 is passed first to createRef3d and, for a type 3 context, is
		// translated through the owner's sheet index map; the 32-bit value at pos + 3 is the one
		// that receives rowOffset.
		int row = ByteConverter.toUInt16(data, pos + 1) & 0xFFFF;
		int col = ByteConverter.toInt32(data, pos + 3);
		short flags = ByteConverter.toInt16(data, pos + 7);

		if(formContext.applyOffsets) {
			if((flags & 0x8000) != 0) {
				col += formContext.rowOffset;
				// wrap around past the last row
				if(col > 1048575) {
					// Subtracting 1048576 in total wraps once past the limit: 1048575 + 3 gives
					// 1048578, stored as 2.
					col--;
					col -= 1048575;
				}
			}

			if((flags & 0x4000) != 0) {
				int addPosCol = (flags & 0x3FFF) + formContext.columnOffset;
				// wrap around past the last column
				if(addPosCol > 16383) {
					// Same single wrap for columns: 16380 + 5 gives 16385, stored as 1.
					addPosCol--;
					addPosCol -= 16383;
				}

				// Replaces the column bits and keeps both flag bits from the stored word.
				flags = (short)((flags & 0xC000) | (addPosCol));
			}
		}

		// A 3-d reference spans nine bytes: leading byte, 16-bit value, 32-bit value and column
		// word.
		pos += 9;
		if (formContext.getType() != 3) {
			return CellReference.createRef3d(row, col, flags);
		}
		else {
			return CellReference.createRef3d(formContext.getOwner().getSheetIndexMap().translate(row), col, flags);
		}
	}

	@Override
	public CellReference readArea() {
		// Fields sit at pos + 1, + 5, + 9 and + 11 after the leading byte; no offsets are applied.
		int rwFirst = ByteConverter.toInt32(data, pos + 1);
		int rwLast = ByteConverter.toInt32(data, pos + 5);
		short colFirst = ByteConverter.toInt16(data, pos + 9);
		short colLast = ByteConverter.toInt16(data, pos + 11);

		pos += 13;
		return CellReference.createArea(rwFirst, colFirst, rwLast, colLast);
	}

	@Override
	public void writeArea(CellReference cellReference) {
		// Writes the full 12-byte area body at pos with columns as given, flags included.
		ByteWriter.write(data, pos, cellReference.getFirstRow());
		ByteWriter.write(data, pos + 4, cellReference.getLastRow());
		ByteWriter.write(data, pos + 8, (short)cellReference.getFirstColumn());
		ByteWriter.write(data, pos + 10, (short)cellReference.getLastColumn());
		pos += 12;
	}

	@Override
	public void writeArea(int rwFirst, int colFirst, int rwLast, int colLast) {
		// Each negative argument skips its field; column writes keep the stored flag bits from the
		// byte after each column.
		if(rwFirst > -1) {
			ByteWriter.write(data, pos, rwFirst);
		}

		if(rwLast > -1) {
			ByteWriter.write(data, pos + 4, rwLast);
		}

		if(colFirst > -1) {
			ByteWriter.write(data, pos + 8, (short)(colFirst | ((data[pos + 9] & 0xFF & 0xC0) << 8)));
		}

		if(colLast > -1) {
			ByteWriter.write(data, pos + 10, (short)(colLast | ((data[pos + 11] & 0xFF & 0xC0) << 8)));
		}

		pos += 12;
	}

	@Override
	public CellReference readRelativeArea(int lastRefaPti, int lastRefiCol) {
		// Same relative adjustment as readRelativeRef, but rows use the single wrap of readRef3d
		// instead of a 20-bit mask, and each corner is gated by its own column word's flags.
		int rwFirst = ByteConverter.toInt32(data, pos + 1);
		int rwLast = ByteConverter.toInt32(data, pos + 5);
		short colFirst = ByteConverter.toInt16(data, pos + 9);
		short colLast = ByteConverter.toInt16(data, pos + 11);

		if((colFirst & 0x8000) != 0) {
			rwFirst = (rwFirst + lastRefaPti);
			if(rwFirst > 1048575) {
				rwFirst--;
				rwFirst -= 1048575;
			}
		}

		if((colFirst & 0x4000) != 0) {
			int addPosFirst = (colFirst & 0x3FFF) + lastRefiCol;
			if(addPosFirst > 16383) {
				addPosFirst--;
				addPosFirst -= 16383;
			}

			colFirst = (short)((colFirst & 0xC000) | (addPosFirst));
		}

		if((colLast & 0x8000) != 0) {
			rwLast = (rwLast + lastRefaPti);
			if(rwLast > 1048575) {
				rwLast--;
				rwLast -= 1048575;
			}
		}

		if((colLast & 0x4000) != 0) {
			int addPosLast = (colLast & 0x3FFF) + lastRefiCol;
			if(addPosLast > 16383) {
				addPosLast--;
				addPosLast -= 16383;
			}

			colLast = (short)((colLast & 0xC000) | (addPosLast));
		}

		pos += 13;
		return CellReference.createArea(rwFirst, colFirst, rwLast, colLast);
	}

	@Override
	public void removeAreaOffset(int lastRefRow, int lastRefCol) {
		// One row offset and one column offset apply to both corners, each corner checked against
		// its own flag byte.
		if(lastRefRow != 0) {
			if((data[pos + 9] & 0xFF & 0x80) != 0) {
				ByteWriter.write(data, pos, (ByteConverter.toInt32(data, pos) - lastRefRow) & 0xFFFFF);
			}

			if((data[pos + 11] & 0xFF & 0x80) != 0) {
				ByteWriter.write(data, pos + 4, (ByteConverter.toInt32(data, pos + 4) - lastRefRow) & 0xFFFFF);
			}
		}

		if(lastRefCol != 0) {
			if((data[pos + 9] & 0xFF & 0x40) != 0) {
				ByteWriter.write(data, pos + 8, (short)(((ByteConverter.toInt16(data, pos + 8) & 0x3FFF) - lastRefCol) & 0x3FFF | ((data[pos + 9] & 0xFF & 0xC0)  << 8)));
			}

			if((data[pos + 11] & 0xFF & 0x40) != 0) {
				ByteWriter.write(data, pos + 10, (short)(((ByteConverter.toInt16(data, pos + 10) & 0x3FFF) - lastRefCol) & 0x3FFF | ((data[pos + 11] & 0xFF & 0xC0) << 8)));
			}
		}

		pos += 12;
	}

	@Override
	public void removeAreaOffset(int rwFirst, int colFirst, int rwLast, int colLast) {
		// Overload taking separate offsets for each corner; a zero offset or a clear flag leaves
		// that field as stored.
		if(rwFirst != 0 && (data[pos + 9] & 0xFF & 0x80) != 0) {
			ByteWriter.write(data, pos, (ByteConverter.toInt32(data, pos) - rwFirst) & 0xFFFFF);
		}

		if(rwLast != 0 && (data[pos + 11] & 0xFF & 0x80) != 0) {
			ByteWriter.write(data, pos + 4, (ByteConverter.toInt32(data, pos + 4) - rwLast) & 0xFFFFF);
		}

		if(colFirst != 0 && (data[pos + 9] & 0xFF & 0x40) != 0) {
			ByteWriter.write(data, pos + 8, (short)(((ByteConverter.toInt16(data, pos + 8) & 0x3FFF) - colFirst) & 0x3FFF | ((data[pos + 9] & 0xFF & 0xC0)  << 8)));
		}

		if(colLast != 0 && (data[pos + 11] & 0xFF & 0x40) != 0) {
			ByteWriter.write(data, pos + 10, (short)(((ByteConverter.toInt16(data, pos + 10) & 0x3FFF) - colLast) & 0x3FFF | ((data[pos + 11] & 0xFF & 0xC0)  << 8)));
		}

		pos += 12;
	}

	@Override
	public CellReference readArea3d(FormulaContext formContext) {
		// Layout after the leading byte: 16-bit sheet index, first and last rows, then the two
		// column words, 15 bytes in all.
		int sheetIndex = ByteConverter.toUInt16(data, pos + 1) & 0xFFFF;
		int rwFirst = ByteConverter.toInt32(data, pos + 3);
		int rwLast = ByteConverter.toInt32(data, pos + 7);
		short colFlagsFirst = ByteConverter.toInt16(data, pos + 11);
		short colFlagsLast = ByteConverter.toInt16(data, pos + 13);

		// Offsets are added only when the context asks for them, using the same single wrap as
		// readRef3d.
		if(formContext.applyOffsets) {
			if((colFlagsFirst & 0x8000) != 0) {
				rwFirst += formContext.rowOffset;
				if(rwFirst > 1048575) {
					rwFirst--;
					rwFirst -= 1048575;
				}
			}

			if((colFlagsFirst & 0x4000) != 0) {
				int addPosFirst = (colFlagsFirst & 0x3FFF) + formContext.columnOffset;
				if(addPosFirst > 16383) {
					addPosFirst--;
					addPosFirst -= 16383;
				}

				colFlagsFirst = (short)((colFlagsFirst & 0xC000) | (addPosFirst));
			}

			if((colFlagsLast & 0x8000) != 0) {
				rwLast += formContext.rowOffset;
				if(rwLast > 1048575) {
					rwLast--;
					rwLast -= 1048575;
				}
			}

			if((colFlagsLast & 0x4000) != 0) {
				int addPosLast = (colFlagsLast & 0x3FFF) + formContext.columnOffset;
				if(addPosLast > 16383) {
					addPosLast--;
					addPosLast -= 16383;
				}

				colFlagsLast = (short)((colFlagsLast & 0xC000) | (addPosLast));
			}
		}

		pos += 15;
		// For a type 3 context the sheet index is translated through the owner's sheet index map
		// before the area is built.
		if (formContext.getType() != 3) {
			return CellReference.createArea3d(sheetIndex, rwFirst, colFlagsFirst, rwLast, colFlagsLast);
		} else {
			return CellReference.createArea3d(formContext.getOwner().getSheetIndexMap().translate(sheetIndex), rwFirst, colFlagsFirst, rwLast, colFlagsLast);
		}
	}

	@Override
	public int peekNextByte() {
		// Returns the byte after pos as an unsigned value from 0 to 255 without moving the cursor.
		return data[pos + 1] & 0xFF & 0xFF;
	}

	@Override
	public long readExtraLong() {
		// Returns 0 without moving when fewer than eight bytes remain, so a missing value reads as
		// zero.
		if(extraPos + 8 <= data.length) {
			extraPos += 8;
			// The first int forms the high half; masking the second with 0xFFFFFFFFL stops its
			// sign from filling the high half, so ints 1 and -1 give 0x1FFFFFFFF.
			return ((long)(ByteConverter.toInt32(data, extraPos - 8)) << 32) | (ByteConverter.toInt32(data, extraPos - 4) & 0xFFFFFFFFL);
		}

		return 0L;
	}

	@Override
	public void skipArea3d() {
		pos += 15;
	}

	public void skipAdditionalData() {
		// Reads row and column counts, then skips rows times cols entries, each a one-byte tag
		// followed by its value.
		int rows = ByteConverter.toInt32(data, extraPos);
		extraPos += 4;
		int cols = ByteConverter.toInt32(data, extraPos);
		extraPos += 4;

		// A zero or negative count skips no entries, leaving extraPos just past the two counts.
		for(int r = 0; r < rows; r++) {
			for(int col = 0; col < cols; col++) {
				// Sizes include the tag: a double takes 9 bytes, a bool 2, an error 5, and a
				// string its tag plus a two-byte count and two bytes per character.
				switch(data[extraPos]) {
					case 0x00:	// double
						extraPos += 9;
						break;
					case 0x01:	// string
						extraPos++;
						skipString(true);
						break;
					case 0x02:	// bool
						extraPos += 2;
						break;
					case 0x04:	// error
						extraPos += 5;
						break;
					default:
						// the remaining entries cannot be skipped past an unrecognized token
						ErrorLogger.log("Unrecognized token in additional data: " + (data[extraPos] & 0xFF));
						// extraPos stays on the unrecognized tag.
						return;
				}
			}
		}
	}

	@Override
	public FormulaValue readExtraValue() {
		// Reads one entry in the same tagged layout that skipAdditionalData walks, leaving
		// extraPos past it.
		switch(data[extraPos]) {
			case 0x00:	// double
				extraPos += 9;
				// The eight value bytes start right after the tag.
				return new NumberValue(ByteConverter.toDouble(data, extraPos - 8));
			case 0x01:	// string
				extraPos++;
				return new StringValue(readString(true));
			case 0x02:	// bool
				extraPos += 2;
				// Any nonzero byte after the tag is true.
				return data[extraPos - 1] != 0 ? BooleanValue.TRUE : BooleanValue.FALSE;
			case 0x04:	// error
				extraPos += 5;
				// The error code is the byte right after the tag; the other three bytes are
				// skipped.
				return ErrorValue.fromCode(data[extraPos - 4]);
			default:
				// Unlike skipAdditionalData, an unknown tag here throws instead of logging, and
				// extraPos is left on the tag.
				throw new CellsException(5, "Unrecognized token in additional data: " + (data[extraPos] & 0xFF));
		}
	}

	@Override
	public String readString(boolean tempPos) {
		int position = tempPos ? extraPos : pos;
		// The stored count is in characters; doubling gives the UTF-16 byte length, so a count of
		// 3 reads 6 bytes and advances the cursor by 8.
		int cch = (ByteConverter.toUInt16(data, position) & 0xFFFF) << 1;
		String s = Encoding.getUnicode().getString(data, position + 2, cch);
		// tempPos picks which cursor is read and advanced; the other stays put.
		if(tempPos) {
			extraPos += cch + 2;
		}
		else {
			pos += cch + 2;
		}

		return s;
	}

	@Override
	public void skipString(boolean tempPos) {
		// Advances by the same 2 + 2 × count bytes as readString without decoding.
		if(tempPos) {
			extraPos += ((ByteConverter.toUInt16(data, extraPos) & 0xFFFF) << 1) + 2;
		}
		else {
			pos += ((ByteConverter.toUInt16(data, pos) & 0xFFFF) << 1) + 2;
		}
	}

	@Override
	public boolean processExp() {
		// Process methods step over a token without decoding it: 7 bytes for a reference form, 13
		// for an area form.
		pos += 7;
		return true;
	}

	@Override
	public boolean processTbl() {
		pos += 7;
		return true;
	}

	@Override
	public boolean processArray() {
		// An array token's constants are consumed from the extra data first, then pos moves 15
		// bytes.
		skipAdditionalData();
		pos += 15;
		return true;
	}

	@Override
	public boolean processRef() {
		pos += 7;
		return true;
	}

	@Override
	public boolean processArea() {
		pos += 13;
		return true;
	}

	@Override
	public boolean processRefErr() {
		pos += 7;
		return true;
	}

	@Override
	public boolean processAreaErr() {
		pos += 13;
		return true;
	}

	@Override
	public boolean processRefN() {
		pos += 7;
		return true;
	}

	@Override
	public boolean processAreaN() {
		pos += 13;
		return true;
	}

	@Override
	public boolean processRef3d() {
		// 3-d forms advance first, so trackSheetRef runs with pos already past the token; tracking
		// happens only when trackSheetRefs is set.
		pos += 9;
		if(trackSheetRefs) {
			trackSheetRef();
		}

		return true;
	}

	@Override
	public boolean processArea3d() {
		pos += 15;
		if(trackSheetRefs) {
			trackSheetRef();
		}

		return true;
	}

	@Override
	public boolean processRefErr3d() {
		pos += 9;
		if(trackSheetRefs) {
			trackSheetRef();
		}

		return true;
	}

	@Override
	public boolean processAreaErr3d() {
		pos += 15;
		if(trackSheetRefs) {
			trackSheetRef();
		}

		return true;
	}
}
