/*
 * Walks a formula's token stream held in a byte array using a cursor, offset, that runs up to end.
 * Array constants are read with a second cursor, extraOffset, which starts at end and moves
 * through the data after the tokens. initialize must be called first to set the buffer and both
 * cursors. Each read, skip, update or visit call advances offset by the fixed size of one token,
 * so callers must make one such call per token to stay aligned. Reference and area readers expect
 * offset on the token's leading byte, while write, update and subtract methods expect it just past
 * that byte.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.common.lang.ByteConverter;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.dateformat.util.ErrorLogger;

/**
 * Reads, skips and adjusts formula tokens stored in a byte buffer; array constants
 * are read from the additional data that follows the token stream.
 */
class FormulaTokenReader extends TokenReaderBase {

    @Override
    public TokenReaderBase newInstance() {
        // The new reader shares nothing with this one and needs initialize before use.
        return (new FormulaTokenReader());
    }

    @Override
    public boolean initialize(byte[] data, int offset, int length) {
        this.data = data;

        // A negative length means the stream starts with a 16-bit size: tokens begin after that
        // prefix and end at prefix start + 2 + size. For example, size 10 at offset 4 gives offset
        // 6 and end 16. Otherwise length is used directly as the absolute end index, not as a
        // count from offset.
        if (length < 0) {
            this.offset = offset + 2;
            this.end = this.offset + (ByteConverter.toUInt16(this.data, offset) & 0xFFFF);
        } else {
            this.offset = offset;
            this.end = length;
        }

        // Array constant data follows the token stream, so its cursor starts where the tokens end.
        this.extraOffset = this.end;

        // The result is true when the declared end lies past the buffer; it does not check offset
        // itself.
        return this.end > data.length;
    }

    @Override
    public int getRefSize() {
        // This is the reference body size after the token byte (a 16-bit row and a 16-bit column),
        // the same step used by writeRef, updateRef and subtractRefOrigin.
        return 4;
    }

    @Override
    public int getAreaSize() {
        // This is the area body size after the token byte: two 16-bit rows followed by two 16-bit
        // columns.
        return 8;
    }

    @Override
    public int readUInt16() {
        int r = ByteConverter.toUInt16(this.data, this.offset) & 0xFFFF;
        this.offset += 2;

        return r;
    }

    @Override
    public int readLowByte() {
        // Only the first byte of a two-byte field is returned, but the cursor moves past both
        // bytes.
        int r = this.data[this.offset] & 0xFF & 0xFF;
        this.offset += 2;

        return r;
    }

    @Override
    public byte getRefColumnByte() {
        // With offset on the token byte, +3 is the low column byte of a reference; areas use +5
        // and +7 for the first and last column.
        return this.data[this.offset + 3];
    }

    @Override
    public byte getAreaFirstColumnByte() {
        return this.data[this.offset + 5];
    }

    @Override
    public byte getAreaLastColumnByte() {
        return this.data[this.offset + 7];
    }

    @Override
    public CellReference readRef() {
        // The row comes from the two bytes after the token and the column from the next byte only,
        // so the flag byte at +4 is dropped. The cursor ends on the next token.
        this.offset += 5;

        return CellReference.ofCell(ByteConverter.toUInt16(this.data, this.offset - 4) & 0xFFFF, this.data[this.offset - 2] & 0xFF & 0xFF);
    }

    @Override
    public CellReference readRefWithFlags() {
        // Same layout as readRef, but the column keeps its 16-bit form masked with 0xC0FF, which
        // keeps the low byte plus the two top flag bits. For example, 0x4005 stays 0x4005 while
        // 0x3F05 becomes 0x0005.
        this.offset += 5;

        return CellReference.ofCell(ByteConverter.toUInt16(this.data, this.offset - 4) & 0xFFFF,
            ByteConverter.toInt16(this.data, this.offset - 2) & 0xC0FF);
    }

    @Override
    public void writeRef(CellReference v) {
        // Offset must already be past the token byte. The whole 16-bit column is overwritten, so
        // any flag bits it held are replaced by the reference's column value.
        ByteWriter.writeInt16(this.data, this.offset, (short) v.getFirstRow());
        ByteWriter.writeInt16(this.data, this.offset + 2, (short) v.getFirstColumn());
        this.offset += 4;
    }

    @Override
    public void updateRef(int nr, int nc) {
        // A negative argument leaves that field unchanged. The column gets only its low byte
        // written, so the flag byte at +3 is kept.
        if (nr > -1) {
            ByteWriter.writeInt16(this.data, this.offset, (short) nr);
        }
        if (nc > -1) {
            this.data[this.offset + 2] = (byte) nc;
        }
        this.offset += 4;
    }

    @Override
    public CellReference readRelativeRef(int nr, int nc) {
        // Flag bit 0x80 marks the row as relative and 0x40 the column; only the relative parts are
        // shifted by nr and nc, with rows wrapping at 65536 and columns at 256. Example: row 65535
        // with nr 1 gives 0, and column 0xFE with flag 0x40 and nc 3 gives 0x4001, with the flags
        // kept in the high byte.
        int row = ByteConverter.toUInt16(this.data, this.offset + 1) & 0xFFFF;
        int col = this.data[this.offset + 4] & 0xFF & 0xC0;

        if ((col & 0x80) != 0) {
            row = (row + nr) & 0xFFFF;
        }

        if ((col & 0x40) != 0) {
            col = (col << 8) | ((this.data[this.offset + 3] & 0xFF) + nc) & 0xFF;
        } else {
            col = (col << 8) | this.data[this.offset + 3] & 0xFF;
        }

        this.offset += 5;

        return CellReference.ofCell(row, col);
    }

    @Override
    public void subtractRefOrigin(int nr, int nc) {
        // This reverses the relative shift: the origin is subtracted only from parts whose flag is
        // set, with the same wrap-around, so a relative row 2 minus 5 becomes 65533. Offset sits
        // past the token byte, so the flags are at +3.
        if (nr != 0 && (this.data[this.offset + 3] & 0xFF & 0x80) != 0) {
            ByteWriter.writeInt16(this.data, this.offset,
                (short) ((ByteConverter.toUInt16(this.data, this.offset) & 0xFFFF) - nr & 0xFFFF));
        }
        if (nc != 0 && (this.data[this.offset + 3] & 0xFF & 0x40) != 0) {
            this.data[this.offset + 2] = (byte) ((this.data[this.offset + 2] & 0xFF) - nc & 0xFF);
        }
        this.offset += 4;
    }

    @Override
    public CellReference readRef3d(FormulaContext base) {
        // The 3D layout after the token byte is a 16-bit sheet index, a 16-bit row, the column's
        // low byte and a flag byte, 7 bytes in all.
        int row = ByteConverter.toUInt16(this.data, this.offset + 3) & 0xFFFF;
        int col = this.data[this.offset + 6] & 0xFF & 0xC0;

        // The base row and column are added only when the context asks for it; otherwise the flags
        // stay in the column's high byte with no shift.
        if (base.applyBase) {
            if ((col & 0x80) != 0) {
                row = (row + base.baseRow) & 0xFFFF;
            }

            if ((col & 0x40) != 0) {
                col = (col << 8) | ((this.data[this.offset + 5] & 0xFF) + base.baseColumn) & 0xFF;
            } else {
                col = (col << 8) | this.data[this.offset + 5] & 0xFF;
            }
        } else {
            col = (col << 8) | this.data[this.offset + 5] & 0xFF;
        }

        this.offset += 7;

        // For context kind 3 the stored sheet index is translated through the owner's sheet index
        // map; other kinds return it unchanged.
        if (base.getKind() != 3) {
            return CellReference.ofCell3d(ByteConverter.toUInt16(this.data, this.offset - 6) & 0xFFFF, row, col);
        }

        return CellReference.ofCell3d(base.getOwner().getSheetIndexMap().mapSheetIndex(ByteConverter.toUInt16(this.data, this.offset - 6) & 0xFFFF), row, col);
    }

    @Override
    public CellReference readArea() {
        int r1 = ByteConverter.toUInt16(this.data, this.offset + 1) & 0xFFFF;
        int r2 = ByteConverter.toUInt16(this.data, this.offset + 3) & 0xFFFF;
        // Columns are read as signed 16-bit values that include their flag bits, so a set 0x80
        // flag gives a negative column value; rows are read unsigned.
        short c1 = ByteConverter.toInt16(this.data, this.offset + 5);
        short c2 = ByteConverter.toInt16(this.data, this.offset + 7);

        this.offset += 9;

        return CellReference.ofArea(r1, c1, r2, c2);
    }

    @Override
    public void writeArea(CellReference v) {
        // Both corners are written in full 16-bit form starting just past the token byte, which
        // replaces any column flags.
        ByteWriter.writeInt16(this.data, this.offset, (short) v.getFirstRow());
        ByteWriter.writeInt16(this.data, this.offset + 2, (short) v.getLastRow());
        ByteWriter.writeInt16(this.data, this.offset + 4, (short) v.getFirstColumn());
        ByteWriter.writeInt16(this.data, this.offset + 6, (short) v.getLastColumn());
        this.offset += 8;
    }

    @Override
    public void updateArea(int nr1, int nc1, int nr2, int nc2) {
        // Each negative argument leaves its field unchanged. Columns receive only their low byte,
        // so their flag bytes at +5 and +7 survive.
        if (nr1 > -1) {
            ByteWriter.writeInt16(this.data, this.offset, (short) nr1);
        }
        if (nr2 > -1) {
            ByteWriter.writeInt16(this.data, this.offset + 2, (short) nr2);
        }
        if (nc1 > -1) {
            this.data[this.offset + 4] = (byte) nc1;
        }
        if (nc2 > -1) {
            this.data[this.offset + 6] = (byte) nc2;
        }

        this.offset += 8;
    }

    @Override
    public CellReference readRelativeArea(int nr, int nc) {
        // Each corner is shifted according to its own flag byte (+6 for the first corner, +8 for
        // the last), so an absolute corner stays put while a relative one moves.
        int r1 = ByteConverter.toUInt16(this.data, this.offset + 1) & 0xFFFF;
        int c1 = this.data[this.offset + 6] & 0xFF & 0xC0;

        if ((c1 & 0x80) != 0) {
            r1 = (r1 + nr) & 0xFFFF;
        }

        if ((c1 & 0x40) != 0) {
            c1 = (c1 << 8) | ((this.data[this.offset + 5] & 0xFF) + nc) & 0xFF;
        } else {
            c1 = (c1 << 8) | this.data[this.offset + 5] & 0xFF;
        }

        int r2 = ByteConverter.toUInt16(this.data, this.offset + 3) & 0xFFFF;
        int c2 = this.data[this.offset + 8] & 0xFF & 0xC0;

        if ((c2 & 0x80) != 0) {
            r2 = (r2 + nr) & 0xFFFF;
        }

        if ((c2 & 0x40) != 0) {
            c2 = (c2 << 8) | ((this.data[this.offset + 7] & 0xFF) + nc) & 0xFF;
        } else {
            c2 = (c2 << 8) | this.data[this.offset + 7] & 0xFF;
        }

        this.offset += 9;

        return CellReference.ofArea(r1, c1, r2, c2);
    }

    @Override
    public void subtractAreaOrigin(int nr, int nc) {
        // One origin is removed from both corners, with each corner checked against its own flags
        // at +5 and +7. Row and column changes wrap at 65536 and 256.
        if (nr != 0) {
            if ((this.data[this.offset + 5] & 0xFF & 0x80) != 0) {
                ByteWriter.writeInt16(this.data, this.offset, (short) ((ByteConverter.toUInt16(this.data,
                    this.offset) & 0xFFFF) - nr & 0xFFFF));
            }

            if ((this.data[this.offset + 7] & 0xFF & 0x80) != 0) {
                ByteWriter.writeInt16(this.data, this.offset + 2, (short) ((ByteConverter.toUInt16(this.data,
                    this.offset + 2) & 0xFFFF) - nr & 0xFFFF));
            }
        }

        if (nc != 0) {
            if ((this.data[this.offset + 5] & 0xFF & 0x40) != 0) {
                this.data[this.offset + 4] = (byte) ((this.data[this.offset + 4] & 0xFF) - nc & 0xFF);
            }

            if ((this.data[this.offset + 7] & 0xFF & 0x40) != 0) {
                this.data[this.offset + 6] = (byte) ((this.data[this.offset + 6] & 0xFF) - nc & 0xFF);
            }
        }
        this.offset += 8;
    }

    @Override
    public void subtractAreaOffsets(int nr1, int nc1, int nr2, int nc2) {
        // Works like subtractAreaOrigin but takes a separate amount for each corner field, and a
        // zero amount skips that field.
        if (nr1 != 0 && (this.data[this.offset + 5] & 0xFF & 0x80) != 0) {
            ByteWriter.writeInt16(this.data, this.offset, (short) ((ByteConverter.toUInt16(this.data,
                this.offset) & 0xFFFF) - nr1 & 0xFFFF));
        }

        if (nr2 != 0 && (this.data[this.offset + 7] & 0xFF & 0x80) != 0) {
            ByteWriter.writeInt16(this.data, this.offset + 2, (short) ((ByteConverter.toUInt16(this.data,
                this.offset + 2) & 0xFFFF) - nr2 & 0xFFFF));
        }

        if (nc1 != 0 && (this.data[this.offset + 5] & 0xFF & 0x40) != 0) {
            this.data[this.offset + 4] = (byte) ((this.data[this.offset + 4] & 0xFF) - nc1 & 0xFF);
        }

        if (nc2 != 0 && (this.data[this.offset + 7] & 0xFF & 0x40) != 0) {
            this.data[this.offset + 6] = (byte) ((this.data[this.offset + 6] & 0xFF) - nc2 & 0xFF);
        }
        this.offset += 8;
    }

    @Override
    public CellReference readArea3d(FormulaContext base) {
        // The layout after the token byte is the sheet index, the first and last rows, the first
        // column's low byte and flags (+7, +8), and the last column's low byte and flags (+9,
        // +10), 11 bytes in all.
        int r1 = ByteConverter.toUInt16(this.data, this.offset + 3) & 0xFFFF;
        int col1, r2, col2;

        if (base.applyBase) {
            int c1 = this.data[this.offset + 8] & 0xFF & 0xC0;
            int c2 = this.data[this.offset + 10] & 0xFF & 0xC0;

            if ((c1 & 0x80) != 0) {
                r1 = (r1 + base.baseRow) & 0xFFFF;
            }

            if ((c1 & 0x40) != 0) {
                col1 = (c1 << 8) | ((this.data[this.offset + 7] & 0xFF) + base.baseColumn) & 0xFF;
            } else {
                col1 = (c1 << 8) | (this.data[this.offset + 7] & 0xFF);
            }

            r2 = ByteConverter.toUInt16(this.data, this.offset + 5) & 0xFFFF;

            if ((c2 & 0x80) != 0) {
                r2 = (r2 + base.baseRow) & 0xFFFF;
            }

            if ((c2 & 0x40) != 0) {
                col2 = (c2 << 8) | ((this.data[this.offset + 9] & 0xFF) + base.baseColumn) & 0xFF;
            } else {
                col2 = (c2 << 8) | (this.data[this.offset + 9] & 0xFF);
            }

        } else {
            col1 = ((this.data[this.offset + 8] & 0xFF & 0xC0) << 8) |
                (this.data[this.offset + 7] & 0xFF);
            r2 = ByteConverter.toUInt16(this.data, this.offset + 5) & 0xFFFF;
            col2 = ((this.data[this.offset + 10] & 0xFF & 0xC0) << 8) |
                (this.data[this.offset + 9] & 0xFF);
        }
        this.offset += 11;

        // As in readRef3d, context kind 3 maps the sheet index through the owner's map.
        if (base.getKind() != 3) {
            return CellReference.ofArea3d(ByteConverter.toUInt16(this.data, this.offset - 10) & 0xFFFF, r1, col1, r2, col2);
        }

        return CellReference.ofArea3d(base.getOwner().getSheetIndexMap().mapSheetIndex(ByteConverter.toUInt16(this.data, this.offset - 10) & 0xFFFF),
            r1, col1, r2, col2);
    }

    @Override
    public int getArgumentCount() {
        // The argument count is the 7 low bits of the byte after the token; the top bit is masked
        // off.
        return this.data[this.offset + 1] & 0xFF & 0x7F;
    }

    @Override
    public long readArraySize() {
        // Returns 0 once the extra cursor is at or past the buffer end, so a missing size header
        // gives no rows or columns. Stored counts are one less than real ones: a column byte of 2
        // and a row value of 4 give 3 columns and 5 rows, that is (5L << 32) | 3.
        if (this.extraOffset >= this.data.length) {
            return 0;
        }

        this.extraOffset += 3;

        // row count in the high 32 bits, column count in the low 32 bits
        return ((long) ((ByteConverter.toUInt16(this.data, this.extraOffset - 2) & 0xFFFF) + 1) << 32) | (
            (this.data[this.extraOffset - 3] & 0xFF) + 1);
    }

    @Override
    public FormulaValue readArrayValue() {
        // Each value is a tag byte plus 8 payload bytes, except strings, which are a tag byte
        // followed by a variable-length string. A NaN number is returned as the #NUM error. An
        // unknown tag is logged and yields an empty value without moving the cursor, so the next
        // read starts on that same byte.
        switch (this.data[this.extraOffset]) {
            case 0:
                this.extraOffset += 9;
                return NumberValue.EMPTY;
            case 0x1:
                this.extraOffset += 9;
                double val = ByteConverter.toDouble(this.data, this.extraOffset - 8);
                if (Double.isNaN(val)) {
                    return ErrorValue.NUM;
                }

                return new NumberValue(val);
            case 0x2:
                ++this.extraOffset;
                return new StringValue(readExtraString());
            case 0x4:
                this.extraOffset += 9;
                return this.data[this.extraOffset - 8] != 0 ? BooleanValue.TRUE : BooleanValue.FALSE;
            case 0x10:
                this.extraOffset += 9;
                return ErrorValue.fromCode(this.data[this.extraOffset-8]);
            default:
                ErrorLogger.log("Unrecognized token in additional data: " + (this.data[this.extraOffset] & 0xFF));
                return EmptyValue.INSTANCE;
        }
    }

    @Override
    public void skipArrayToken() {
        // The array token is 8 bytes counted from its leading byte; its values live in the extra
        // data and are left untouched.
        this.offset += 8;
    }


    public void skipArrayValues() {
        // Reads the same column/row header as readArraySize, then steps over rows*columns values
        // without decoding them: strings through skipString(true), and every other tag as 9 bytes.
        // Unlike readArraySize, it does not check the buffer end first.
        int c = (this.data[this.extraOffset] & 0xFF) + 1;
        ++this.extraOffset;
        int r = (ByteConverter.toUInt16(this.data, this.extraOffset) & 0xFFFF) + 1;
        this.extraOffset += 2;

        for (int nr = 0; nr < r; ++nr) {
            for (int nc = 0; nc < c; ++nc) {
                if (this.data[this.extraOffset] == 0x2) {
                    ++this.extraOffset;
                    this.skipString(true);
                } else {
                    this.extraOffset += 9;
                }
            }
        }
    }

    @Override
    public String readString(boolean asExtra) {
        // An inline string is a length byte counted in characters, then a flag byte where 0 means
        // one byte per character and anything else means two. Example: length 3 with flag 1 reads
        // 6 bytes and moves the cursor 8. Any failure while decoding, such as reading past the
        // buffer, is rethrown as CellsException code 5.
        if (asExtra) {
            return readExtraString();
        } else {
            try {
                int length = this.data[this.offset] & 0xFF;

                ++this.offset;
                String value;
                if (this.data[this.offset] == 0) {
                    value = CompressedStringReader.decodeCompressed(this.data, this.offset + 1, length);
                } else {
                    length <<= 1;
                    value = Encoding.getUnicode().getString(this.data, this.offset + 1, length);
                }
                this.offset += length + 1;

                return value;
            } catch (Exception ex) {
                throw new CellsException(5, "Invalid formula[string value]");
            }
        }
    }

    @Override
    public void skipString(boolean asExtra) {
        if (asExtra) {
            skipExtraString();
        } else {
            // Follows the same inline layout as readString without decoding; out-of-range data is
            // not wrapped in a CellsException here.
            int length = this.data[this.offset] & 0xFF;

            ++this.offset;
            if (this.data[this.offset] != 0) {
                length <<= 1;
            }
            this.offset += length + 1;
        }
    }

    @Override
    public boolean visitExp() {
        // The visit methods only step over one token of fixed size counted from its leading byte
        // (5 bytes for references, 9 for areas) and return true.
        this.offset += 5;

        return true;
    }

    @Override
    public boolean visitTable() {
        this.offset += 5;
        return true;
    }

    @Override
    public boolean visitArray() {
        // The array's values are skipped in the extra data first, so the next array token finds
        // its own values at extraOffset.
        skipArrayValues();
        this.offset += 8;

        return true;
    }

    @Override
    public boolean visitRef() {
        this.offset += 5;

        return true;
    }

    @Override
    public boolean visitArea() {
        this.offset += 9;

        return true;
    }

    @Override
    public boolean visitRefErr() {
        this.offset += 5;

        return true;
    }

    @Override
    public boolean visitAreaErr() {
        this.offset += 9;

        return true;
    }

    @Override
    public boolean visitRefN() {
        this.offset += 5;

        return true;
    }

    @Override
    public boolean visitAreaN() {
        this.offset += 9;

        return true;
    }

    @Override
    public boolean visitRef3d() {
        // 3D references take 7 bytes and 3D areas 11. In extended mode the inherited
        // external-reference handling runs afterwards, with offset already past the token.
        this.offset += 7;

        if (this.extended) {
            processExternalReference();
        }

        return true;
    }

    @Override
    public boolean visitArea3d() {
        this.offset += 11;

        if (this.extended) {
            processExternalReference();
        }

        return true;
    }

    @Override
    public boolean visitRefErr3d() {
        this.offset += 7;

        if (this.extended) {
            processExternalReference();
        }

        return true;
    }

    @Override
    public boolean visitAreaErr3d() {
        this.offset += 11;

        if (this.extended) {
            processExternalReference();
        }

        return true;
    }
}
