/*
 * Loads a binary workbook stream by first reading the opening record to find its version. Version
 * 5 streams go to the inherited reader, and every other stream goes through readLegacyRecords and
 * finishLoading. The cell, print-heading and print-gridline handlers are overridden to decode the
 * legacy record layout. All of them share the recordSize and recordData fields: a header read
 * fills those fields, and the handler that runs next decodes them.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.cells.impl.core.runtime.system.ByteConverter;
import com.belvovio.signature.internal.cells.impl.core.runtime.system.io.BinaryStream;

class BiffWorkbookReader extends BiffSheetReader {

    BiffWorkbookReader(final Workbook workbook, final LoadOptions loadOptions) throws Exception {
        super(workbook, loadOptions);
        // The loader is marked with mode 1 on the worksheet collection as soon as it is
        // constructed, before any data is read.
        workbook.getWorksheets().loadMode = 1;
    }

    @Override
    void read(final BinaryStream binaryStream) throws Exception {
        final RecordStream recordStream = new RecordStream(binaryStream);
        // The version stays 0 when the stream cannot seek, so non-seekable streams always take the
        // legacy path below.
        short version = 0;
        // Peek at the BOF record to find the BIFF version, then rewind.
        if (binaryStream.canSeek()) {
            final byte[] array = new byte[2];
            // The first 16-bit value must be 2057; anything else aborts with error 18 before any
            // record is consumed.
            if ((recordStream.readUInt16(array) & 0xFFFF) != 2057) {
                throw new CellsException(18, "Bad Workbook file format.");
            }
            this.recordSize = recordStream.readUInt16(array);
            // A declared body longer than the whole stream makes read return without loading
            // anything and without calling finishLoading.
            if ((this.recordSize & 0xFFFF) > binaryStream.getLength()) {
                return;
            }
            recordStream.readFully(this.recordData = new byte[this.recordSize]);
            // An 8-byte body whose first two bytes are zero switches string decoding to the
            // platform default encoding.
            if ((this.recordSize & 0xFFFF) == 0x8 && this.recordData[0] == 0 && this.recordData[1] == 0) {
                this.encoding = Encoding.getDefault();
            }
            // Rewinds over the 4-byte header (two 16-bit values) plus the body, so whichever
            // reader runs next sees this record again. For an 8-byte body that is a skip of -12.
            recordStream.skip(-((this.recordSize & 0xFFFF) + 4));
            version = ByteConverter.toInt16(this.recordData, 2);
        }
        if (version == 5) {
            super.read(binaryStream);
            return;
        }
        this.readLegacyRecords(recordStream);
        this.finishLoading();
    }

    @Override
    void readPrintHeadings(final RecordStream recordStream) throws Exception {
        this.readRecordData(recordStream, 1);
        // Any nonzero first body byte turns the flag on, and only zero turns it off.
        this.currentSheet.pageSetup().setPrintHeadings(this.recordData[0] != 0);
    }

    @Override
    void readPrintGridlines(final RecordStream recordStream) throws Exception {
        this.readRecordData(recordStream, 1);
        this.currentSheet.pageSetup().setPrintGridlines(this.recordData[0] != 0);
    }

    /**
     * Returns 15 whatever the arguments. readCellRecord passes this value to every cell setter.
     */
    int getRecordLength(final byte[] array, final int n) {
        return 15;
    }

    /**
     * Reads a 16-bit length into recordSize, treated as unsigned through the 0xFFFF mask, and then
     * loads that many body bytes into recordData. A length below minLength throws error 6, and
     * this check runs before the end-of-stream check. At end of stream, or for a zero length,
     * recordData becomes null, so callers must test recordSize before indexing into it.
     */
    int readRecordHeader(final RecordStream recordStream, final int minLength) throws Exception {
        this.recordSize = recordStream.readUInt16(this.lengthBuffer);
        if ((this.recordSize & 0xFFFF) < minLength) {
            throw new CellsException(6, "Invalid data!");
        }
        if (recordStream.atEnd) {
            this.recordSize = 0;
            this.recordData = null;
            return this.recordSize;
        }
        if ((this.recordSize & 0xFFFF) != 0x0) {
            this.recordData = new byte[this.recordSize];
            recordStream.readFully(this.recordData);
        }
        else {
            this.recordData = null;
        }
        return this.recordSize;
    }

    @Override
    boolean readCellRecord(final RecordStream recordStream) throws Exception {
        // Returns true only for an empty record. Records that are rejected, skipped or stored all
        // return false.
        this.readRecordHeader(recordStream, 0);
        if ((this.recordSize & 0xFFFF) == 0x0) {
            return true;
        }
        if ((this.recordSize & 0xFFFF) < 6) {
            return false;
        }
        // The row is the unsigned 16-bit value at bytes 0-1 and the column is the single byte at
        // 2. A record failing either check is dropped without being stored.
        if (!this.isValidRow(ByteConverter.toUInt16(this.recordData, 0) & 0xFFFF)) {
            return false;
        }
        if (!this.isValidColumn(this.recordData[2] & 0xFF)) {
            return false;
        }
        final int recordLength = this.getRecordLength(this.recordData, 4);
        // Value fields begin at byte 7 of the body.
        int offset = 7;
        switch (this.recordType) {
            case 1: {
                this.setBlankStyle(recordLength);
                this.addBlankCell();
                break;
            }
            case 2: {
                // The value is an unsigned 16-bit integer widened to a double, so bytes 0xFF 0xFF
                // give 65535.0.
                this.setCellValue(recordLength, 1, Double.valueOf(ByteConverter.toUInt16(this.recordData, offset) & 0xFFFF));
                break;
            }
            case 3: {
                this.setCellValue(recordLength, 1, Double.valueOf(ByteConverter.toDouble(this.recordData, offset)));
                break;
            }
            case 4: {
                String string = "";
                // The string is read only if byte 7 lies inside the data; otherwise, or when
                // decoding yields null, the cell gets an empty string.
                if (offset < (this.getDataLength() & '\uffff')) {
                    this.offsetHolder[0] = offset;
                    string = this.readString(this.recordData, this.offsetHolder);
                    if (string == null) {
                        string = "";
                    }
                }
                this.setCellString(recordLength, string);
                break;
            }
            case 5: {
                // When the byte after the value is zero, the value byte is a boolean. Otherwise it
                // is an error code. Each kind is dropped when its load option is off.
                if (this.recordData[offset + 1] == 0) {
                    if (!this.loadBooleans) {
                        return false;
                    }
                    this.setCellValue(recordLength, 2, (this.recordData[offset] != 0) ? CellsConstants.trueValue : CellsConstants.falseValue);
                    break;
                }
                else {
                    if (!this.loadErrors) {
                        return false;
                    }
                    this.setCellValue(recordLength, 3, ByteWriter.fromByte(this.recordData[offset]));
                    break;
                }
            }
            case 7: {
                // A formula body needs at least 16 bytes; the token bytes start at 16. Here row
                // and column are both read as 16-bit values.
                if ((this.recordSize & 0xFFFF) < 16 || this.recordData.length < (this.recordSize & 0xFFFF)) {
                    return false;
                }
                final int row = ByteConverter.toUInt16(this.recordData, 0) & 0xFFFF;
                final int column = ByteConverter.toUInt16(this.recordData, 2) & 0xFFFF;
                final byte[] array = new byte[(this.recordSize & 0xFFFF) - 16];
                System.arraycopy(this.recordData, 16, array, 0, array.length);
                final byte[] tokens = this.convertFormula(array);
                final CellAddressing cell = new CellAddressing(row, column);
                cell.tokens = tokens;
                cell.offset = 0;
                // Converted tokens starting 5, 0, 1 are offered to handleSpecialFormula, and so
                // are tokens starting 5, 0, 2 when array formulas are accepted. If that handler
                // accepts the formula, it is not stored as an ordinary formula.
                if (tokens[0] == 5 && tokens[1] == 0 && (tokens[2] == 1 || (this.acceptArrayFormulas && tokens[2] == 2)) && this.handleSpecialFormula(recordLength, cell)) {
                    return false;
                }
                this.setCellFormula(recordLength, cell);
                break;
            }
            default: {
                // Any other record type is skipped through the stream.
                this.skipRecord(recordStream);
                break;
            }
        }
        return false;
    }
}
