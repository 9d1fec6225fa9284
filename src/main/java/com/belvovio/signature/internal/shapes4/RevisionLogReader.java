/*
 * Turns a binary record stream into revision logs held by a worksheet collection. Each record is a
 * 2-byte type followed by a 2-byte length and a body. readRecords dispatches on the type. A header
 * record creates a new RevisionLog, and the revision records after it are added to that log.
 * Log-wide records fill fields on the shared collection, and unknown types are skipped by their
 * length. Most revision readers load the body into recordData and decode fixed offsets after the
 * 14-byte common header parsed by RevisionRecordReader. hasRevisionLog only scans for the first
 * revision-type record and then rewinds the stream.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.ByteConverter;
import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.collections.ListUtil;
import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.io.BinaryStream;
import java.util.ArrayList;

/**
 * Reads the revision log records of a shared workbook from a binary record stream.
 */
class RevisionLogReader {
    /**
     * Two-byte scratch buffer passed to every readShort call, for record types and record lengths
     * alike.
     */
    private byte[] headerBuffer;
    /**
     * Body of the record read last; each readRecordData replaces it. readCellChange also points it
     * at whichever continued chunk a string ends in.
     */
    private byte[] recordData;
    private RecordStream reader;
    /**
     * Formula token parser in binary mode; decompressBytes uses it only to find where a formula
     * ends.
     */
    private FormulaParser decoder;
    /**
     * Type of the header read last. The trailing-record loops and the continue-record loop in
     * readCellChange overwrite it as they read ahead.
     */
    private int recordType;
    /**
     * Length of the body read or skipped last, as read from the stream; users mask it with 0xFFFF.
     */
    private int recordSize;
    /**
     * Collection that receives each new RevisionLog and the log-wide settings, lock and timestamp
     * fields.
     */
    private RevisionLogCollection revisionLogs;
    private WorksheetCollection worksheets;
    /**
     * Log that revision readers append to. readHeader sets it, so revision records need a header
     * record (type 312) somewhere before them.
     */
    private RevisionLog currentLog;
    /**
     * Set by marker records 334 and 336. While set, the next move or insert/delete reader pulls
     * following cell-change and format records in as its children, and clears the flag at the
     * closing record.
     */
    private boolean hasTrailingRecords = false;

    /**
     * Full constructor used by readRecords. It takes the revision log collection from the
     * worksheets and creates the formula parser that decompressBytes needs.
     */
    RevisionLogReader(final RecordStream reader, final WorksheetCollection worksheets) {
        this.reader = reader;
        this.headerBuffer = new byte[2];
        this.worksheets = worksheets;
        this.revisionLogs = worksheets.getRevisionLogs();
        (this.decoder = new FormulaTokenReader()).setBinaryMode(true);
    }

    /**
     * Sets only the stream, which is all seekRevision uses. decoder, worksheets, revisionLogs and
     * currentLog stay null, so the record readers need the two-argument constructor.
     */
    RevisionLogReader(final RecordStream recordStream) {
        this.reader = recordStream;
        this.headerBuffer = new byte[2];
    }

    // Checks whether the stream holds any revision record; the stream is rewound afterwards.
    static boolean hasRevisionLog(final BinaryStream binaryStream) throws Exception {
        // A null stream is reported as having no revision log without any read.
        if (binaryStream == null) {
            return false;
        }
        final RevisionLogReader revisionLogReader = new RevisionLogReader(new RecordStream(binaryStream));
        boolean seekRevision = revisionLogReader.seekRevision();
        // Rewinding to position 0 lets the caller parse the same stream from its start, whether or
        // not a revision record was found.
        binaryStream.seek(0L, 0);
        return seekRevision;
    }

    /**
     * Walks record headers from the current position. It returns true at the first type that
     * readRecords turns into a revision and false at type 0 or 10. Every other record is skipped
     * by its length without reading the body.
     */
    private boolean seekRevision() throws Exception {
        try {
            while (true) {
                this.recordType = this.reader.readShort(this.headerBuffer);
                switch (this.recordType) {
                    // Types 0 and 10 end the scan before any revision record was seen.
                    case 0:
                    case 10: {
                        return false;
                    }
                    // These are the same types that readRecords hands to a revision reader, so
                    // true here means readRecords would produce at least one revision.
                    case 28:
                    case 311:
                    case 315:
                    case 318:
                    case 320:
                    case 330:
                    case 331:
                    case 333:
                    case 338:
                    case 339:
                    case 428:
                    case 2056: {
                        return true;
                    }
                    // For a type that is not listed, the body is skipped. The mask reads the
                    // 16-bit length as unsigned, so a stored 0x8000 skips 32768 bytes.
                    default: {
                        this.recordSize = this.reader.readShort(this.headerBuffer);
                        this.reader.skip(this.recordSize & 0xFFFF);
                        continue;
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while reading, including running past the end of the stream, is reported
            // as no revision log rather than thrown.
            return false;
        }
    }

    /**
     * Reads records until type 10. Any read error propagates to the caller. Revision records go
     * into currentLog; types 312 and 317 fill the log header, and 404 to 406 fill the collection.
     */
    void readRecords() throws Exception {
        while (true) {
            this.recordType = this.reader.readShort(this.headerBuffer);
            switch (this.recordType) {
                // Type 10 is the only exit from the loop. A stream without it ends with the
                // reader's own error at end of data.
                case 10: {
                    return;
                }
                // Each revision reader consumes its own length and body, and returns a Revision
                // already bound to currentLog.revisions.
                case 28: {
                    this.currentLog.revisions.add(this.readCellComment());
                    continue;
                }
                case 311: {
                    this.currentLog.revisions.add(this.readInsertDelete());
                    continue;
                }
                case 312: {
                    // Starts a new log. Revisions read after this record belong to it until the
                    // next type 312.
                    this.readHeader();
                    continue;
                }
                case 315: {
                    this.currentLog.revisions.add(this.readCellChange());
                    continue;
                }
                case 317: {
                    this.readHeaderIndexes();
                    continue;
                }
                case 318: {
                    this.currentLog.revisions.add(this.readRenameSheet());
                    continue;
                }
                case 320: {
                    this.currentLog.revisions.add(this.readCellMove());
                    continue;
                }
                case 330: {
                    this.currentLog.revisions.add(this.readFormat());
                    continue;
                }
                case 331: {
                    this.currentLog.revisions.add(this.readAutoFormat());
                    continue;
                }
                case 333: {
                    this.currentLog.revisions.add(this.readInsertSheet());
                    continue;
                }
                case 334:
                case 336: {
                    // the nested records are read by the following move or insert/delete record
                    this.recordSize = this.reader.readShort(this.headerBuffer);
                    this.reader.skip(this.recordSize & 0xFFFF);
                    // The marker body is skipped unread; only the flag carries on to the next 311
                    // or 320 record.
                    this.hasTrailingRecords = true;
                    continue;
                }
                case 338: {
                    this.currentLog.revisions.add(this.readMergeConflict());
                    continue;
                }
                case 339: {
                    this.currentLog.revisions.add(this.readDefinedName());
                    continue;
                }
                case 404: {
                    // Types 404, 405 and 406 set fields on the whole collection, not on
                    // currentLog, so they may come before any header record.
                    this.readLogTimestamp();
                    continue;
                }
                case 405: {
                    this.readLogInfo();
                    continue;
                }
                case 406: {
                    this.readLogSettings();
                    continue;
                }
                case 428: {
                    this.currentLog.revisions.add(this.readCustomView());
                    continue;
                }
                case 2056: {
                    this.currentLog.revisions.add(this.readQueryTable());
                    continue;
                }
                default: {
                    // Unknown types inside the log are skipped by their unsigned 16-bit length.
                    this.recordSize = this.reader.readShort(this.headerBuffer);
                    this.reader.skip(this.recordSize & 0xFFFF);
                    continue;
                }
            }
        }
    }

    /**
     * Decodes a cell move and the cell records it carries. After the common header, the layout is
     * an 8-byte source area at 14, an 8-byte destination area at 22, a 16-bit source sheet index
     * at 30, a 32-bit cell count at 32, and embedded cell records from 36.
     */
    private Revision readCellMove() throws Exception {
        final RevisionCellMove revisionCellMove = new RevisionCellMove(this.currentLog.revisions);
        this.readRecordData();
        // applyTo copies the common header fields read at offset 0 into the move revision.
        RevisionRecordReader.read(this.recordData, 0).applyTo(revisionCellMove);
        // data follows the common 14-byte revision header
        int offset = 14;
        revisionCellMove.sourceArea = readCellArea(this.recordData, offset);
        offset += 8;
        revisionCellMove.destinationArea = readCellArea(this.recordData, offset);
        offset += 8;
        revisionCellMove.sourceSheetIndex = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        final int count = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;
        // The loop stops at the stated count or at the end of the body, whichever comes first. A
        // count larger than the data therefore yields fewer children rather than reading past the
        // array.
        for (int i = 0; i < count && offset < this.recordData.length; ++i) {
            final int[] array = {offset};
            // readCellRecord reads from array[0] and writes back where the record ended, so offset
            // moves to the next embedded record.
            revisionCellMove.getChildRevisions().add(this.readCellRecord(array));
            offset = array[0];
        }
        // With the flag set, the records that follow this one in the stream belong to the move.
        // They are read here instead of by readRecords.
        if (this.hasTrailingRecords) {
            while (true) {
                this.recordType = this.reader.readShort(this.headerBuffer);
                switch (this.recordType) {
                    // readCellChange steps back over the header it peeked, so the loop resumes
                    // exactly at the next record.
                    case 315: {
                        revisionCellMove.getChildRevisions().add(this.readCellChange());
                        continue;
                    }
                    case 330: {
                        revisionCellMove.getChildRevisions().add(this.readFormat());
                        continue;
                    }
                    // Type 335 closes the move group. Its body is skipped and the flag is cleared,
                    // so a later move without a marker reads no trailing records.
                    case 335: {
                        this.hasTrailingRecords = false;
                        this.recordSize = this.reader.readShort(this.headerBuffer);
                        this.reader.skip(this.recordSize & 0xFFFF);
                        break;
                    }
                    default: {
                        // Other records inside the group are skipped but do not end it.
                        this.recordSize = this.reader.readShort(this.headerBuffer);
                        this.reader.skip(this.recordSize & 0xFFFF);
                        continue;
                    }
                }
                // Reached only from the 335 case, since every other case continues the loop.
                break;
            }
        }
        return revisionCellMove;
    }

    /**
     * Decodes a row or column insert/delete. The layout is a flag byte at 14, an 8-byte area at
     * 16, a 32-bit cell count at 24, and embedded cell records from 28. While hasTrailingRecords
     * is set, later cell-change and format records up to type 337 become children.
     */
    private Revision readInsertDelete() throws Exception {
        final RevisionInsertDelete revisionInsertDelete = new RevisionInsertDelete(this.currentLog.revisions);
        this.readRecordData();
        final RevisionRecord record = RevisionRecordReader.read(this.recordData, 0);
        revisionInsertDelete.revisionId = record.revisionId;
        revisionInsertDelete.accepted = record.accepted;
        revisionInsertDelete.undoAction = record.undoAction;
        revisionInsertDelete.sheetIndex = record.sheetIndex;
        // Revision types 0 to 3 map to actions in reverse order: 0 gives 5, 1 gives 4, 2 gives 3,
        // 3 gives 2. Any other type leaves the action at its default.
        switch (record.revisionType) {
            case 0: {
                revisionInsertDelete.action = 5;
                break;
            }
            case 1: {
                revisionInsertDelete.action = 4;
                break;
            }
            case 2: {
                revisionInsertDelete.action = 3;
                break;
            }
            case 3: {
                revisionInsertDelete.action = 2;
                break;
            }
            default: {
                break;
            }
        }
        int offset = 14;
        // Only bit 0 of the byte at 14 is used; the two-byte field is stepped over whole.
        revisionInsertDelete.deleteAtEdge = ((this.recordData[offset] & 0xFF & 0x1) != 0x0);
        offset += 2;
        revisionInsertDelete.cellArea = readCellArea(this.recordData, offset);
        offset += 8;
        final int count = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;
        // As in readCellMove, the count is capped by the end of the body.
        for (int i = 0; i < count && offset < this.recordData.length; ++i) {
            final int[] array = {offset};
            revisionInsertDelete.getRevisions().add(this.readCellRecord(array));
            offset = array[0];
        }
        if (this.hasTrailingRecords) {
            while (true) {
                this.recordType = this.reader.readShort(this.headerBuffer);
                switch (this.recordType) {
                    case 315: {
                        revisionInsertDelete.getRevisions().add(this.readCellChange());
                        continue;
                    }
                    case 330: {
                        revisionInsertDelete.getRevisions().add(this.readFormat());
                        continue;
                    }
                    // Type 337 is the closing record here, where a move group uses 335. Each
                    // reader looks only for its own closing type.
                    case 337: {
                        this.hasTrailingRecords = false;
                        this.recordSize = this.reader.readShort(this.headerBuffer);
                        this.reader.skip(this.recordSize & 0xFFFF);
                        break;
                    }
                    default: {
                        this.recordSize = this.reader.readShort(this.headerBuffer);
                        this.reader.skip(this.recordSize & 0xFFFF);
                        continue;
                    }
                }
                break;
            }
        }
        return revisionInsertDelete;
    }

    // Reads one embedded cell record starting at array[0]; the end offset is written back into array[0].
    private Revision readCellRecord(final int[] array) {
        final CellRevision cellRevision = new CellRevision(this.currentLog.revisions);
        // Layout from the start: 4 skipped bytes, a 16-bit length, a token-type byte, a flag byte,
        // 5 extra bytes only when the token type is 24, then an 8-byte area slot. For a start of
        // 30 and a type other than 24, the length is at 34, the type at 36, the flags at 37 and
        // the area at 38.
        int offset = array[0];
        offset += 4;
        // The length is stored as unsigned 16-bit and is not used to move the offset.
        cellRevision.length = (ByteConverter.toUInt16(this.recordData, offset) & 0xFFFF);
        offset += 2;
        cellRevision.tokenType = this.recordData[offset];
        ++offset;
        cellRevision.hasText = ((this.recordData[offset] & 0xFF & 0x1) != 0x0);
        cellRevision.isDeleted = ((this.recordData[offset] & 0xFF & 0x2) != 0x0);
        ++offset;
        // Token type 24 carries 5 more bytes before the area slot, so the area and everything
        // after it shift by 5.
        if (cellRevision.tokenType == 24) {
            offset += 5;
        }
        // Only the low five bits choose the area form; for example 0x24 and 0x44 both give 4.
        // Types 4 and 26 hold one cell, and 5 and 27 hold a full area. Other types leave area
        // null.
        switch (cellRevision.tokenType & 0xFF & 0x1F) {
            case 4:
            case 26: {
                cellRevision.row = ByteConverter.toInt16(this.recordData, offset);
                // The column is the single byte two bytes after the 16-bit row, read as unsigned.
                cellRevision.column = (this.recordData[offset + 2] & 0xFF);
                // A single cell is stored as a one-cell area whose start and end are the same row
                // and column.
                cellRevision.area = CellArea.createCellArea(cellRevision.row, cellRevision.column, cellRevision.row, cellRevision.column);
                break;
            }
            case 5:
            case 27: {
                cellRevision.area = readCellArea(this.recordData, offset);
                break;
            }
            default: {
                break;
            }
        }
        // The area slot is always 8 bytes wide, even when only the 3-byte cell form was read or
        // nothing was read.
        offset += 8;
        // With bit 0 of the flag byte set, a format index, a text-flag byte and a string follow.
        // Otherwise, three 16-bit values follow, which overwrite row and column. For the start of
        // 30, the plain form ends at 52.
        if (cellRevision.hasText) {
            cellRevision.formatIndex = ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
            cellRevision.textFlags = this.recordData[offset];
            // A text-flag byte of zero means the string starts right after it; any other value
            // skips 3 more bytes first. readStringAt then moves array[0] past the string.
            array[0] = offset + ((cellRevision.textFlags == 0) ? 1 : 4);
            cellRevision.text = CompressedStringReader.readStringAt(this.recordData, array);
            offset = array[0];
        } else {
            cellRevision.formatIndex = ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
            cellRevision.row = ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
            cellRevision.column = ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
        }
        array[0] = offset;
        return cellRevision;
    }

    /**
     * Decodes a cell change whose body may span several records. It gathers the first body and
     * every directly following type-60 body, then steps back so the next record is read fresh. Old
     * and new values, styles and trailing font records are then decoded from those chunks.
     */
    private Revision readCellChange() throws Exception {
        final RevisionCellChange revisionCellChange = new RevisionCellChange(this.currentLog.revisions);
        this.readRecordData();
        // Chunk 0 is the change record's own body; later chunks are needed only when a string
        // value runs over into them.
        final ArrayList list = new ArrayList<>();
        ListUtil.add(list, this.recordData);
        // collect the data of the following CONTINUE records (type 60)
        while (true) {
            this.recordType = this.reader.readShort(this.headerBuffer);
            if ((this.recordType & 0xFFFF) != 0x3C) {
                break;
            }
            this.readRecordData();
            ListUtil.add(list, this.recordData);
        }
        // The type just read did not belong to this change. Stepping back two bytes leaves it for
        // the caller or for readFont.
        this.reader.skip(-2);
        // Continue-record reads replaced recordData, so it is reset to the first chunk before
        // decoding from offset 0.
        this.recordData = (byte[]) list.get(0);
        RevisionRecordReader.read(this.recordData, 0).applyTo(revisionCellChange);
        int offset = 14;
        // The 16-bit flags at 14 hold the new value type in bits 0 to 2, the old value type in
        // bits 3 to 5, and change and style bits above them. For flags 0x12, both types are 2, an
        // 8-byte double.
        final short flags = ByteConverter.toInt16(this.recordData, offset);
        revisionCellChange.valueChanged = ((flags & 0x40) != 0x0);
        revisionCellChange.formulaChanged = ((flags & 0x80) != 0x0);
        revisionCellChange.hasOldStyle = ((flags & 0x100) != 0x0);
        final boolean noOldStyle = (flags & 0x200) != 0x0;
        revisionCellChange.oldQuotePrefix = ((flags & 0x400) != 0x0);
        revisionCellChange.newQuotePrefix = ((flags & 0x800) != 0x0);
        revisionCellChange.hasNewStyle = ((flags & 0x1000) != 0x0);
        final boolean noNewStyle = (flags & 0x2000) != 0x0;
        offset += 2;
        // Layout after the flags: an xf index byte at 16, an applied-parts byte at 17, row at 18,
        // column at 20, old value size at 22 and font count at 26. Variable data starts at 28.
        revisionCellChange.xfIndex = (this.recordData[offset] & 0xFF);
        ++offset;
        revisionCellChange.styleApplied = ((this.recordData[offset] & 0xFF & 0x1) != 0x0);
        revisionCellChange.borderApplied = ((this.recordData[offset] & 0xFF & 0x2) != 0x0);
        revisionCellChange.fillApplied = ((this.recordData[offset] & 0xFF & 0x4) != 0x0);
        final boolean protectionApplied = (this.recordData[offset] & 0xFF & 0x8) != 0x0;
        ++offset;
        revisionCellChange.row = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        revisionCellChange.column = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        // Only whether this size is above zero matters; the old value is then read by its type
        // bits, not by this length.
        final int oldValueSize = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;
        final short fontCount = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        // Styles are read in this order, old before new, because each one starts where the
        // previous part ended. A style is read only when its present bit is set and its absent bit
        // is clear.
        if (revisionCellChange.hasOldStyle && !noOldStyle) {
            revisionCellChange.oldStyle = new RangeReference();
            offset = this.readStyleInto(offset, revisionCellChange.oldStyle);
        }
        if (revisionCellChange.hasNewStyle && !noNewStyle) {
            revisionCellChange.newStyle = new RangeReference();
            offset = this.readStyleInto(offset, revisionCellChange.newStyle);
        }
        // Tracks which chunk the read position is in. It starts at the first chunk and is advanced
        // by an old string that crosses into a continue record.
        int recordIndex = 0;
        if (oldValueSize > 0) {
            // Value types: 1 is a 32-bit integer, 2 an 8-byte double, 3 a string, 4 a two-byte
            // value and 5 a formula. Types 0, 6 and 7 create no old value.
            switch (flags >> 3 & 0x7) {
                case 1: {
                    revisionCellChange.oldValue = new CellValue2(revisionCellChange.column);
                    revisionCellChange.oldValue.valueType = 6;
                    revisionCellChange.oldValue.value = ByteConverter.toInt32(this.recordData, offset);
                    offset += 4;
                    break;
                }
                case 2: {
                    revisionCellChange.oldValue = new CellValue2(revisionCellChange.column);
                    revisionCellChange.oldValue.valueType = 1;
                    revisionCellChange.oldValue.value = ByteConverter.toDouble(this.recordData, offset);
                    offset += 8;
                    break;
                }
                case 3: {
                    revisionCellChange.oldValue = new CellValue2(revisionCellChange.column);
                    revisionCellChange.oldValue.valueType = 4;
                    // The string may continue into later chunks. The reader hands back the chunk,
                    // chunk index and offset where it ended, so the new value is read from there.
                    final ContinuedStringReader stringReader = new ContinuedStringReader(list, this.worksheets);
                    revisionCellChange.oldValue.value = stringReader.readString(recordIndex, this.recordData, offset);
                    this.recordData = stringReader.data;
                    recordIndex = stringReader.recordIndex;
                    offset = stringReader.offset;
                    break;
                }
                case 4: {
                    revisionCellChange.oldValue = new CellValue2(revisionCellChange.column);
                    // A zero first byte stores the second byte as a number with value type 3. Any
                    // other first byte makes it a boolean, true only when the second byte is 1.
                    // Both forms take two bytes.
                    if (this.recordData[offset] == 0) {
                        revisionCellChange.oldValue.valueType = 3;
                        revisionCellChange.oldValue.value = (this.recordData[offset + 1] & 0xFF);
                    }
                    else {
                        revisionCellChange.oldValue.valueType = 2;
                        revisionCellChange.oldValue.value = ((this.recordData[offset + 1] == 1) ? CellsConstants.trueValue : CellsConstants.falseValue);
                    }
                    offset += 2;
                    break;
                }
                case 5: {
                    revisionCellChange.oldValue = new CellValue2(revisionCellChange.column);
                    // A 16-bit formula size precedes the tokens. decompressBytes returns them with
                    // the size in front, so advancing by length minus 2 skips exactly the token
                    // bytes the parser consumed.
                    final short formulaSize = ByteConverter.toInt16(this.recordData, offset);
                    offset += 2;
                    if (formulaSize > 0) {
                        final byte[] bytes = this.decompressBytes(this.recordData, offset, formulaSize);
                        offset += bytes.length - 2;
                        revisionCellChange.oldValue.valueType = 5;
                        revisionCellChange.oldValue.value = new CellAddressing(revisionCellChange.row, revisionCellChange.column, bytes);
                    }
                    // One byte after the formula is skipped whether or not a formula was present.
                    // A size of zero therefore advances 3 bytes in total.
                    ++offset;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // The new value is decoded from its low three type bits alone, with no size check like the
        // one on the old value. It starts at whatever offset and chunk the old value left.
        switch (flags & 0x7) {
            case 1: {
                revisionCellChange.newValue = new CellValue2(revisionCellChange.column);
                revisionCellChange.newValue.valueType = 6;
                revisionCellChange.newValue.value = ByteConverter.toInt32(this.recordData, offset);
                offset += 4;
                break;
            }
            case 2: {
                revisionCellChange.newValue = new CellValue2(revisionCellChange.column);
                revisionCellChange.newValue.valueType = 1;
                revisionCellChange.newValue.value = ByteConverter.toDouble(this.recordData, offset);
                offset += 8;
                break;
            }
            case 3: {
                revisionCellChange.newValue = new CellValue2(revisionCellChange.column);
                revisionCellChange.newValue.valueType = 4;
                final ContinuedStringReader stringReader = new ContinuedStringReader(list, this.worksheets);
                revisionCellChange.newValue.value = stringReader.readString(recordIndex, this.recordData, offset);
                this.recordData = stringReader.data;
                int nextRecordIndex = stringReader.recordIndex;
                int nextOffset = stringReader.offset;
                break;
            }
            case 4: {
                revisionCellChange.newValue = new CellValue2(revisionCellChange.column);
                if (this.recordData[offset] == 0) {
                    revisionCellChange.newValue.valueType = 3;
                    revisionCellChange.newValue.value = (this.recordData[offset + 1] & 0xFF);
                }
                else {
                    revisionCellChange.newValue.valueType = 2;
                    revisionCellChange.newValue.value = ((this.recordData[offset + 1] == 1) ? CellsConstants.trueValue : CellsConstants.falseValue);
                }
                offset += 2;
                break;
            }
            case 5: {
                revisionCellChange.newValue = new CellValue2(revisionCellChange.column);
                final short formulaSize = ByteConverter.toInt16(this.recordData, offset);
                offset += 2;
                if (formulaSize > 0) {
                    final byte[] bytes2 = this.decompressBytes(this.recordData, offset, formulaSize);
                    offset += bytes2.length - 2;
                    revisionCellChange.newValue.valueType = 5;
                    revisionCellChange.newValue.value = new CellAddressing(revisionCellChange.row, revisionCellChange.column, bytes2);
                }
                ++offset;
                break;
            }
            default: {
                break;
            }
        }
        // Each font comes from its own record after the cell change and its continue records.
        // readFont leaves a font at its defaults when the next record is of another type.
        if (fontCount != 0) {
            revisionCellChange.fonts = new Font[fontCount];
            for (int i = 0; i < fontCount; ++i) {
                revisionCellChange.fonts[i] = new Font(this.worksheets, null, false);
                this.readFont(revisionCellChange.fonts[i]);
            }
        }
        return revisionCellChange;
    }

    /**
     * Reads one font record if the next record has type 0x154. The layout is 2 skipped bytes, a
     * name length byte at 2, a compression byte at 3 and the name at 4 in a 62-byte slot. The rest
     * follows: size at 66, style flags at 70, weight at 74, script at 76, underline at 78, family
     * at 79, charset at 80 and a 16-bit color at 81.
     */
    private void readFont(final Font font) throws Exception {
        this.recordType = this.reader.readShort(this.headerBuffer);
        // For any other type, the two bytes of the type are stepped back over so that readRecords
        // reads that record normally.
        if ((this.recordType & 0xFFFF) != 0x154) {
            this.reader.skip(-2);
            return;
        }
        this.readRecordData();
        int offset = 0;
        // The first 16-bit value is read but discarded; it only moves the offset.
        ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        final int nameLength = this.recordData[offset] & 0xFF;
        ++offset;
        // A compression byte of zero means the name is stored in compressed form.
        final boolean compressed = this.recordData[offset] == 0;
        ++offset;
        font.setName(CompressedStringReader.readCharacters(this.recordData, offset, compressed, nameLength));
        // The name occupies a fixed 62-byte slot after the 4 header bytes, whatever nameLength is.
        offset += 62;
        font.setSizeInTwips(ByteConverter.toInt32(this.recordData, offset));
        offset += 4;
        // Bit 1 of the flag byte sets italic and bit 7 sets strikeout; the 4-byte field is stepped
        // over whole.
        font.setItalic((this.recordData[offset] & 0xFF & 0x2) != 0x0);
        font.setStrikeout((this.recordData[offset] & 0xFF & 0x80) != 0x0);
        offset += 4;
        font.setWeight(ByteConverter.toInt16(this.recordData, offset));
        offset += 2;
        // A script byte of 1 sets superscript and 2 sets subscript; any other value leaves both
        // unset.
        switch (this.recordData[offset]) {
            case 1: {
                font.setSuperscript(true);
                break;
            }
            case 2: {
                font.setSubscript(true);
                break;
            }
            default: {
                break;
            }
        }
        offset += 2;
        // Underline values 1 to 4 are passed through unchanged. Any other value leaves the font's
        // underline at its default.
        switch (this.recordData[offset]) {
            case 1: {
                font.setUnderline(1);
                break;
            }
            case 2: {
                font.setUnderline(2);
                break;
            }
            case 3: {
                font.setUnderline(3);
                break;
            }
            case 4: {
                font.setUnderline(4);
                break;
            }
            default: {
                break;
            }
        }
        ++offset;
        font.setFamily(this.recordData[offset]);
        ++offset;
        font.setCharset(this.recordData[offset]);
        ++offset;
        // The 16-bit color is stored into slot 3 of the font's color info.
        font.getColorInfo().set(3, ByteConverter.toInt16(this.recordData, offset));
        offset += 2;
    }

    /**
     * Decodes a query table revision. The layout depends on fileVersion, which readLogSettings
     * sets from a type 406 record; a log without one gets the non-12 layout if the field defaults
     * to zero.
     */
    private Revision readQueryTable() throws Exception {
        final RevisionQueryTable revisionQueryTable = new RevisionQueryTable(this.currentLog.revisions);
        this.readRecordData();
        int offset = 4;
        // version 12 stores the area in 8 bytes, other versions in 16 bytes
        if (this.revisionLogs.fileVersion == 12) {
            revisionQueryTable.cellArea = readCellArea(this.recordData, offset);
            offset += 8;
        }
        else {
            revisionQueryTable.cellArea = SpreadsheetBinaryHelper.readCellArea(this.recordData, offset);
            offset += 16;
        }
        // Here the common header comes after the area instead of at 0. With version 12 it is at 12
        // and the id at 26; otherwise it is at 20 and the id at 34.
        final RevisionRecord record = RevisionRecordReader.read(this.recordData, offset);
        revisionQueryTable.sheetIndex = record.sheetIndex;
        revisionQueryTable.revisionId = record.revisionId;
        offset += 14;
        revisionQueryTable.queryTableId = ByteConverter.toInt32(this.recordData, offset);
        return revisionQueryTable;
    }

    /**
     * Keeps only the sheet index from the common header. An 8-byte area at 14, a 16-bit format
     * index at 22 and 16-bit options at 24 follow.
     */
    private Revision readAutoFormat() throws Exception {
        final RevisionAutoFormat revisionAutoFormat = new RevisionAutoFormat(this.currentLog.revisions);
        this.readRecordData();
        revisionAutoFormat.sheetIndex = RevisionRecordReader.read(this.recordData, 0).sheetIndex;
        int offset = 14;
        revisionAutoFormat.cellArea = readCellArea(this.recordData, offset);
        offset += 8;
        revisionAutoFormat.formatIndex = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        revisionAutoFormat.options = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        return revisionAutoFormat;
    }

    /**
     * Reads an 8-byte area: signed 16-bit start and end rows at 0 and 2, and columns from the
     * single bytes at 4 and 6, read as unsigned. For example, bytes 02 00 05 00 01 00 03 00 give
     * rows 2 to 5 and columns 1 to 3.
     */
    private static CellArea readCellArea(final byte[] bytes, final int offset) {
        final CellArea cellArea = new CellArea();
        cellArea.StartRow = ByteConverter.toInt16(bytes, offset);
        cellArea.EndRow = ByteConverter.toInt16(bytes, offset + 2);
        cellArea.StartColumn = (bytes[offset + 4] & 0xFF);
        cellArea.EndColumn = (bytes[offset + 6] & 0xFF);
        return cellArea;
    }

    /**
     * Reads a 16-bit count and up to that many 8-byte areas, with 16-bit columns unlike
     * readCellArea. The areas are added to the list, and the offset after the last accepted area
     * is returned.
     */
    private static int readCellAreas(final byte[] bytes, final int start, final ArrayList list) {
        int offset = start;
        final short count = ByteConverter.toInt16(bytes, offset);
        offset += 2;
        // Reading stops when a full 8-byte area no longer fits in the body, even if the count asks
        // for more.
        for (int i = 0; i < count && offset + 8 <= bytes.length; i++) {
            final CellArea cellArea = new CellArea();
            cellArea.StartRow = ByteConverter.toInt16(bytes, offset);
            cellArea.EndRow = ByteConverter.toInt16(bytes, offset + 2);
            cellArea.StartColumn = ByteConverter.toInt16(bytes, offset + 4);
            cellArea.EndColumn = ByteConverter.toInt16(bytes, offset + 6);
            // An area with a negative start or end row is not added and does not advance the
            // offset. The next pass reads the same bytes again while still counting toward the
            // count.
            if (cellArea.StartRow >= 0 && cellArea.EndRow >= 0) {
                ListUtil.add(list, cellArea);
                offset += 8;
            }
        }
        return offset;
    }

    /**
     * Decodes a row, column or range format change. A flag byte at 14 holds row in bit 0, no-style
     * in bit 1 and column in bit 2. The list of areas starts at 16, and a style record follows the
     * areas unless the no-style bit is set.
     */
    private Revision readFormat() throws Exception {
        final RevisionFormat revisionFormat = new RevisionFormat(this.currentLog.revisions);
        this.readRecordData();
        // The sheet index from the common header is decreased by one before it is stored.
        revisionFormat.sheetIndex = RevisionRecordReader.read(this.recordData, 0).sheetIndex - 1;
        int offset = 14;
        revisionFormat.isRowFormat = ((this.recordData[offset] & 0xFF & 0x1) != 0x0);
        final boolean noStyle = (this.recordData[offset] & 0xFF & 0x2) != 0x0;
        revisionFormat.isColumnFormat = ((this.recordData[offset] & 0xFF & 0x4) != 0x0);
        offset += 2;
        final ArrayList list = new ArrayList<>();
        // The style starts at the offset readCellAreas returns, so areas that were rejected or
        // never read shift where it is read from.
        final int styleOffset = readCellAreas(this.recordData, offset, list);
        revisionFormat.cellAreas = list;
        if (!noStyle) {
            revisionFormat.formatting = new RangeReference();
            this.readStyleInto(styleOffset, revisionFormat.formatting);
        }
        return revisionFormat;
    }

    /**
     * Reads a style block at offset into a new Style and returns the offset where it ended. The
     * protection bit is taken first from bit 2 of the byte four bytes into the block.
     */
    private int readStyleInto(final int offset, final RangeReference rangeReference) throws Exception {
        rangeReference.hasProtection = ((this.recordData[offset + 4] & 0xFF & 0x4) != 0x0);
        final Style style = new Style(this.worksheets);
        // recordSize is passed as the body length, so the style reader is bounded by the length of
        // the record read last.
        final int endOffset = BiffRecordReader.readStyle(this.recordData, offset, style, this.recordSize & 0xFFFF);
        rangeReference.style = style;
        return endOffset;
    }

    /**
     * Copies the common header fields. It then reads an unsigned 16-bit sheet position at 14,
     * skips 2 more bytes, and reads the sheet name at 18.
     */
    private Revision readInsertSheet() throws Exception {
        final RevisionInsertSheet revisionInsertSheet = new RevisionInsertSheet(this.currentLog.revisions);
        this.readRecordData();
        final RevisionRecord record = RevisionRecordReader.read(this.recordData, 0);
        revisionInsertSheet.revisionId = record.revisionId;
        revisionInsertSheet.accepted = record.accepted;
        revisionInsertSheet.undoAction = record.undoAction;
        revisionInsertSheet.sheetIndex = record.sheetIndex;
        int offset = 14;
        revisionInsertSheet.sheetPosition = (ByteConverter.toUInt16(this.recordData, offset) & 0xFFFF);
        offset += 4;
        revisionInsertSheet.sheetName = CompressedStringReader.readString(this.recordData, offset);
        return revisionInsertSheet;
    }

    /**
     * Only the common header is decoded; any bytes after the first 14 are ignored.
     */
    private Revision readMergeConflict() throws Exception {
        final RevisionMergeConflict revisionMergeConflict = new RevisionMergeConflict(this.currentLog.revisions);
        this.readRecordData();
        final RevisionRecord record = RevisionRecordReader.read(this.recordData, 0);
        revisionMergeConflict.revisionId = record.revisionId;
        revisionMergeConflict.accepted = record.accepted;
        revisionMergeConflict.undoAction = record.undoAction;
        revisionMergeConflict.sheetIndex = record.sheetIndex;
        return revisionMergeConflict;
    }

    /**
     * Decodes a defined-name change holding both the new and the old definition. It reads fixed
     * fields up to offset 30 and the name string. Then come the new formula and its optional
     * strings, then the old formula and its strings, each part starting where the previous one
     * ended.
     */
    private Revision readDefinedName() throws Exception {
        final RevisionDefinedName revisionDefinedName = new RevisionDefinedName(this.currentLog.revisions);
        this.readRecordData();
        final RevisionRecord record = RevisionRecordReader.read(this.recordData, 0);
        revisionDefinedName.revisionId = record.revisionId;
        revisionDefinedName.accepted = record.accepted;
        revisionDefinedName.undoAction = record.undoAction;
        // Revision type 34 marks the name as newly added; any other type leaves isNewName false.
        revisionDefinedName.isNewName = (record.revisionType == 34);
        int offset = 14;
        revisionDefinedName.localSheetIndex = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        revisionDefinedName.hidden = ((this.recordData[offset] & 0xFF & 0x1) != 0x0);
        revisionDefinedName.isFunction = ((this.recordData[offset] & 0xFF & 0x2) != 0x0);
        offset += 2;
        // Fixed fields: new formula size at 18, a new flag byte at 20 with its shortcut byte at
        // 21, and new text flags at 22. The old values follow at 24, 26 and 28, and the name flags
        // byte is at 30.
        final short newFormulaSize = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        final boolean newHasMacro = (this.recordData[offset] & 0xFF & 0x1) != 0x0;
        revisionDefinedName.newIsCommand = ((this.recordData[offset] & 0xFF & 0x2) != 0x0);
        // Bits 2 to 7 of the flag byte are the category. A byte of 0x0E gives category 3 with the
        // command bit set and the macro bit clear.
        revisionDefinedName.setNewCategory((byte) ((this.recordData[offset] & 0xFF) >> 2));
        revisionDefinedName.setNewShortcutKey(this.recordData[offset + 1]);
        offset += 2;
        final short newTextFlags = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        // Bit 0 of the text flags marks a built-in name. Bits 1 to 4 say whether a comment, menu
        // text, description and help topic string follow the formula, in that order.
        revisionDefinedName.newIsBuiltIn = ((newTextFlags & 0x1) != 0x0);
        final short oldFormulaSize = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        final boolean oldHasMacro = (this.recordData[offset] & 0xFF & 0x1) != 0x0;
        revisionDefinedName.newIsCommand = ((this.recordData[offset] & 0xFF & 0x2) != 0x0);
        revisionDefinedName.oldIsCommand = ((this.recordData[offset] & 0xFF & 0x2) != 0x0);
        revisionDefinedName.setOldCategory((byte) ((this.recordData[offset] & 0xFF) >> 2));
        revisionDefinedName.setOldShortcutKey(this.recordData[offset + 1]);
        offset += 2;
        final short oldTextFlags = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        revisionDefinedName.oldIsBuiltIn = ((oldTextFlags & 0x1) != 0x0);
        revisionDefinedName.nameFlags = this.recordData[offset];
        // A non-zero name flags byte puts the name string at 34; zero puts it at 31.
        if (revisionDefinedName.nameFlags != 0) {
            offset += 4;
        }
        else {
            ++offset;
        }
        final int[] array = {offset};
        revisionDefinedName.definedName = CompressedStringReader.readStringAt(this.recordData, array);
        int newFormulaOffset = array[0];
        // A formula is read only when its stored size is positive. With size zero, no bytes are
        // consumed and the next string starts right after the name.
        if (newFormulaSize > 0) {
            revisionDefinedName.newFormula = this.decompressBytes(this.recordData, newFormulaOffset, newFormulaSize);
        }
        if (revisionDefinedName.newFormula != null) {
            newFormulaOffset += revisionDefinedName.newFormula.length - 2;
        }
        array[0] = newFormulaOffset;
        if ((newTextFlags & 0x2) != 0x0) {
            revisionDefinedName.newComment = CompressedStringReader.readStringAt(this.recordData, array);
        }
        if ((newTextFlags & 0x4) != 0x0) {
            revisionDefinedName.newMenuText = CompressedStringReader.readStringAt(this.recordData, array);
        }
        if ((newTextFlags & 0x8) != 0x0) {
            revisionDefinedName.newDescription = CompressedStringReader.readStringAt(this.recordData, array);
        }
        if ((newTextFlags & 0x10) != 0x0) {
            revisionDefinedName.newHelpTopic = CompressedStringReader.readStringAt(this.recordData, array);
        }
        // The old definition starts where the last new string ended, so its offset depends on
        // which new strings were present.
        int oldFormulaOffset = array[0];
        if (oldFormulaSize > 0) {
            revisionDefinedName.oldFormula = this.decompressBytes(this.recordData, oldFormulaOffset, oldFormulaSize);
        }
        if (revisionDefinedName.oldFormula != null) {
            oldFormulaOffset += revisionDefinedName.oldFormula.length - 2;
        }
        array[0] = oldFormulaOffset;
        if ((oldTextFlags & 0x2) != 0x0) {
            revisionDefinedName.oldComment = CompressedStringReader.readStringAt(this.recordData, array);
        }
        if ((oldTextFlags & 0x4) != 0x0) {
            revisionDefinedName.oldMenuText = CompressedStringReader.readStringAt(this.recordData, array);
        }
        if ((oldTextFlags & 0x8) != 0x0) {
            revisionDefinedName.oldDescription = CompressedStringReader.readStringAt(this.recordData, array);
        }
        if ((oldTextFlags & 0x10) != 0x0) {
            revisionDefinedName.oldHelpTopic = CompressedStringReader.readStringAt(this.recordData, array);
        }
        final int endOffset = array[0];
        return revisionDefinedName;
    }

    // Parses the formula to find its end and returns its bytes prefixed with the 2-byte formula size.
    private byte[] decompressBytes(final byte[] buffer, final int start, final int length) {
        this.decoder.parse(buffer, start, start + length);
        this.decoder.accept(new TargetDelegator(this.decoder));
        // The parser's position after the tokens marks the end of the formula. A start of 40 with
        // the parser ending at 52 gives a 14-byte array: 2 size bytes and 12 copied token bytes.
        final byte[] array = new byte[this.decoder.getPosition() - start + 2];
        // The stored size is the length passed in, which may differ from the number of bytes
        // copied.
        ByteWriter.writeInt16(array, 0, (short) length);
        System.arraycopy(buffer, start, array, 2, array.length - 2);
        return array;
    }

    /**
     * Decodes a cell comment change. It reads action flags at 14, row and column at 16 and 18, and
     * display flags at 20 and 21. A 16-byte GUID at 22, a start offset at 38, a length at 42 and
     * the author string at 46 follow.
     */
    private Revision readCellComment() throws Exception {
        final RevisionCellComment revisionCellComment = new RevisionCellComment(this.currentLog.revisions);
        this.readRecordData();
        revisionCellComment.sheetIndex = RevisionRecordReader.read(this.recordData, 0).sheetIndex;
        int offset = 14;
        // Bit 1 gives action 0 and bit 0 gives action 1. Bit 0 is checked second, so it wins when
        // both are set. With neither set, the action keeps its default.
        if ((this.recordData[offset] & 0xFF & 0x2) != 0x0) {
            revisionCellComment.actionType = 0;
        }
        if ((this.recordData[offset] & 0xFF & 0x1) != 0x0) {
            revisionCellComment.actionType = 1;
        }
        offset += 2;
        revisionCellComment.row = ByteConverter.toInt16(this.recordData, offset);
        revisionCellComment.column = ByteConverter.toInt16(this.recordData, offset + 2);
        offset += 4;
        revisionCellComment.isShown = ((this.recordData[offset] & 0xFF & 0x2) != 0x0);
        revisionCellComment.isAutoSize = ((this.recordData[offset] & 0xFF & 0x80) != 0x0);
        revisionCellComment.isRichText = ((this.recordData[offset + 1] & 0xFF & 0x1) != 0x0);
        offset += 2;
        revisionCellComment.commentGuid = readGuid(this.recordData, offset);
        offset += 16;
        revisionCellComment.startOffset = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;
        // The stored value is a length, so it is added to the start: a start of 100 and a length
        // of 20 give an end offset of 120.
        revisionCellComment.endOffset = ByteConverter.toInt32(this.recordData, offset) + revisionCellComment.startOffset;
        offset += 4;
        revisionCellComment.setAuthor(CompressedStringReader.readString(this.recordData, offset));
        return revisionCellComment;
    }

    /**
     * Revision type 44 gives action 1. Type 43 and any other type give action 0.
     */
    private Revision readCustomView() throws Exception {
        final RevisionCustomView revisionCustomView = new RevisionCustomView(this.currentLog.revisions);
        this.readRecordData();
        switch (RevisionRecordReader.read(this.recordData, 0).revisionType) {
            case 43: {
                revisionCustomView.actionType = 0;
                break;
            }
            case 44: {
                revisionCustomView.actionType = 1;
                break;
            }
            default: {
                revisionCustomView.actionType = 0;
                break;
            }
        }
        // The view GUID is the 16 bytes right after the common header.
        revisionCustomView.viewGuid = readGuid(this.recordData, 14);
        return revisionCustomView;
    }

    /**
     * Copies the common header fields. It then reads the old and new sheet names, each from a
     * fixed 257-byte slot starting at 14 and at 271.
     */
    private Revision readRenameSheet() throws Exception {
        final RevisionRenameSheet revisionRenameSheet = new RevisionRenameSheet(this.currentLog.revisions);
        this.readRecordData();
        final RevisionRecord record = RevisionRecordReader.read(this.recordData, 0);
        revisionRenameSheet.revisionId = record.revisionId;
        revisionRenameSheet.accepted = record.accepted;
        revisionRenameSheet.undoAction = record.undoAction;
        revisionRenameSheet.sheetIndex = record.sheetIndex;
        int offset = 14;
        revisionRenameSheet.oldName = CompressedStringReader.readString(this.recordData, offset);
        offset += 257;
        revisionRenameSheet.newName = CompressedStringReader.readString(this.recordData, offset);
        offset += 257;
        return revisionRenameSheet;
    }

    /**
     * Creates a new RevisionLog, adds it to the collection and makes it the target for the
     * following revisions. It then fills the log header from a GUID at 14, a sheet id at 30, the
     * user name at 32, a date at 148 and a revision number at 156.
     */
    private void readHeader() throws Exception {
        this.readRecordData();
        int offset = 0;
        this.currentLog = new RevisionLog(this.revisionLogs);
        this.revisionLogs.add(this.currentLog);
        // The common header is parsed but its result is not kept; the call only precedes moving
        // past the 14 bytes.
        RevisionRecordReader.read(this.recordData, offset);
        offset += 14;
        final RevisionHeader header = this.currentLog.header;
        header.guid = readGuid(this.recordData, offset);
        offset += 16;
        header.sheetId = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        header.userName = CompressedStringReader.readString(this.recordData, offset);
        // The user name sits in a fixed 116-byte slot, so the date offset does not depend on the
        // name's length.
        offset += 116;
        header.date = DateTimeReader.read(this.recordData, offset);
        offset += 8;
        header.revisionNumber = ByteConverter.toInt16(this.recordData, offset);
    }

    /**
     * Fills the current log's sheet id list with one 16-bit value per two body bytes. A 7-byte
     * body gives 3 ids and ignores the last byte. An empty body gives an empty array and reads
     * nothing, even though recordData is null.
     */
    private void readHeaderIndexes() throws Exception {
        this.readRecordData();
        final RevisionHeader header = this.currentLog.header;
        header.sheetIds = new int[(this.recordSize & 0xFFFF) / 2];
        for (int i = 0; i + 1 < (this.recordSize & 0xFFFF); i += 2) {
            header.sheetIds[i / 2] = ByteConverter.toInt16(this.recordData, i);
        }
    }

    /**
     * Reads the collection settings: a type at 0, flag bits at 4, workbook and session GUIDs at 6
     * and 22, a revision count at 38, a file version at 42, a second flag byte at 46 and a last
     * user index at 48.
     */
    private void readLogSettings() throws Exception {
        this.readRecordData();
        int offset = 0;
        this.revisionLogs.settingsType = ByteConverter.toInt16(this.recordData, offset);
        offset += 4;
        this.revisionLogs.isShared = ((this.recordData[offset] & 0xFF & 0x1) != 0x0);
        this.revisionLogs.keepHistory = ((this.recordData[offset] & 0xFF & 0x2) != 0x0);
        this.revisionLogs.trackChanges = ((this.recordData[offset] & 0xFF & 0x4) != 0x0);
        this.revisionLogs.showChanges = ((this.recordData[offset] & 0xFF & 0x8) != 0x0);
        this.revisionLogs.autoUpdate = ((this.recordData[offset] & 0xFF & 0x10) != 0x0);
        offset += 2;
        this.revisionLogs.workbookGuid = readGuid(this.recordData, offset);
        offset += 16;
        this.revisionLogs.sessionGuid = readGuid(this.recordData, offset);
        offset += 16;
        this.revisionLogs.revisionCount = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;
        // readQueryTable uses fileVersion to choose its area layout, so this record must come
        // before any query table revision for that choice to apply.
        this.revisionLogs.fileVersion = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;
        // trackChanges is assigned a second time here, true when bit 0 of this later byte is
        // clear. This value replaces the one taken from bit 2 above.
        this.revisionLogs.trackChanges = ((this.recordData[offset] & 0xFF & 0x1) == 0x0);
        this.revisionLogs.mergePending = ((this.recordData[offset] & 0xFF & 0x2) != 0x0);
        offset += 2;
        this.revisionLogs.lastUserIndex = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
    }

    /**
     * Reads a 32-bit lock type at 0 and the lock user's name starting at 4.
     */
    private void readLogInfo() throws Exception {
        this.readRecordData();
        int offset = 0;
        this.revisionLogs.lockType = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;
        this.revisionLogs.lockUserName = CompressedStringReader.readString(this.recordData, offset);
    }

    private void readLogTimestamp() throws Exception {
        this.readRecordData();
        int offset = 0;
        // Any non-zero first byte marks exclusive mode. A 64-bit time at 4 and a user name at 12
        // follow.
        this.revisionLogs.exclusive = (this.recordData[offset] != 0);
        offset += 4;
        this.revisionLogs.exclusiveTime = ByteConverter.toInt64(this.recordData, offset);
        offset += 8;
        this.revisionLogs.exclusiveUserName = CompressedStringReader.readString(this.recordData, offset);
    }

    /**
     * Returns a new 16-byte copy, so the GUID does not share the record buffer that the next
     * readRecordData replaces. A body too short for offset plus 16 makes the copy throw.
     */
    private static byte[] readGuid(final byte[] bytes, final int offset) {
        final byte[] array = new byte[16];
        System.arraycopy(bytes, offset, array, 0, 16);
        return array;
    }

    // Reads the record length and then the record body; an empty record leaves recordData null.
    private void readRecordData() throws Exception {
        this.recordSize = this.reader.readShort(this.headerBuffer);
        // The length is masked to unsigned 16 bits, so bodies of up to 65535 bytes are allocated
        // at their full size.
        if ((this.recordSize & 0xFFFF) != 0x0) {
            this.recordData = new byte[this.recordSize & 0xFFFF];
            this.reader.readFully(this.recordData);
        }
        else {
            this.recordData = null;
        }
    }
}
