/*
 * Turns a stream of binary revision records from a BinaryReader2 into Revision objects held by a
 * RevisionLog. readRevisions must be called first: it stores the reader and log that every read
 * method uses, reads a compact-int record type, dispatches known types to one read method each,
 * and skips unknown bodies using their varint size. Most read methods load one sized record into
 * the shared data field, decode the common 14-byte header with readRevisionRecord, then read
 * type-specific fields at fixed offsets from 14. Several methods keep reading nested records from
 * the same reader until their own terminator type, so reader, data, recordType and recordSize are
 * shared mutable state and one instance cannot parse two streams at once.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.binary.ByteConverter;

class RevisionRecordReader {
    private Workbook workbook;
    private ReadOptions options;
    private RevisionLog log;
    private BinaryReader2 reader;
    /**
     * Holds the body of the most recently read record; nested reads overwrite it, so each method
     * finishes its own fixed fields before entering a nested record loop.
     */
    private byte[] data;
    /**
     * Scratch values overwritten by every record read or skip; no method relies on them after its
     * next read.
     */
    private int recordSize;
    private int recordType;

    /**
     * The workbook supplies worksheets for new Font objects and style parsing; the options supply
     * style index mapping and the font list used for rich text runs.
     */
    RevisionRecordReader(Workbook workbook, ReadOptions readOptions) {
        super();
        this.options = readOptions;
        this.workbook = workbook;
    }

    /**
     * Decodes the 14-byte header: int32 revisionType at 0, int32 sheetId at 4, int16 changeType at
     * 8, a two-byte flags field at 10 and int16 index at 12, which is why every caller starts its
     * own fields at offset 14. The index parameter is a local copy, so the caller's value is
     * unchanged.
     */
    static RevisionRecord readRevisionRecord(byte[] buffer, int index) {
        RevisionRecord record = new RevisionRecord();
        record.revisionType = ByteConverter.toInt32(buffer, index);
        index += 4;
        record.sheetId = ByteConverter.toInt32(buffer, index);
        index += 4;
        record.changeType = ByteConverter.toInt16(buffer, index);
        index += 2;
        // Only the low four bits of the first flags byte are decoded; the second byte is passed
        // over by the two-byte advance below.
        record.flagOne = (buffer[index] & 0xFF & 1) != 0;
        record.flagTwo = (buffer[index] & 0xFF & 2) != 0;
        record.flagThree = (buffer[index] & 0xFF & 4) != 0;
        record.flagFour = (buffer[index] & 0xFF & 8) != 0;
        index += 2;
        record.index = ByteConverter.toInt16(buffer, index);
        index += 2;
        return record;
    }

    /**
     * Each case uses continue to fetch the next record, so the loop ends only when a 403 record is
     * read. readCellChange returns null for change types it does not keep, which is why that case
     * alone checks before adding.
     */
    void readRevisions(BinaryReader2 reader2, RevisionLog log) throws Exception {
        this.reader = reader2;
        this.log = log;
        while (true) {
            recordType = reader2.readCompactInt();
            switch (recordType) {
                case 419:
                    Revision format = readFormat();
                    log.revisions.add(format);
                    continue;
                case 418:
                    Revision queryTable = readQueryTable();
                    log.revisions.add(queryTable);
                    continue;
                case 415:
                    Revision definedName = readDefinedName();
                    log.revisions.add(definedName);
                    continue;
                case 414:
                    Revision insertSheet = readInsertSheet();
                    log.revisions.add(insertSheet);
                    continue;
                case 412:
                    Revision customView = readCustomView();
                    log.revisions.add(customView);
                    continue;
                case 421:
                    Revision autoFormat = readAutoFormat();
                    log.revisions.add(autoFormat);
                    continue;
                case 416:
                    Revision cellComment = readCellComment();
                    log.revisions.add(cellComment);
                    continue;
                case 413:
                    Revision renameSheet = readRenameSheet();
                    log.revisions.add(renameSheet);
                    continue;
                case 405:
                    Revision insertDelete = readInsertDelete();
                    log.revisions.add(insertDelete);
                    continue;
                case 407:
                    Revision cellMove = readCellMove();
                    log.revisions.add(cellMove);
                    continue;
                case 409:
                    Revision cellChange = readCellChange();
                    if (cellChange != null) {
                        log.revisions.add(cellChange);
                    }
                    continue;
                case 403:
                    // end of the revision records
                    recordSize = reader2.readVarInt();
                    reader2.skip(recordSize);
                    // This break leaves only the switch; the break after the switch then ends the
                    // loop, and no other case reaches it.
                    break;
                default:
                    // Skipping by the declared size keeps the reader aligned on the next record
                    // type.
                    recordSize = reader2.readVarInt();
                    reader2.skip(recordSize);
                    continue;
            }
            break;
        }
    }

    /**
     * The cell area at 14 takes 16 bytes, so the int32 stored in extra comes from offset 30.
     */
    private Revision readQueryTable() throws Exception {
        RevisionQueryTable queryTable = new RevisionQueryTable(log.getRevisions());
        data = reader.readSizedBytes();
        RevisionRecord revisionRecord = readRevisionRecord(data, 0);
        queryTable.index = revisionRecord.index;
        queryTable.sheetId = revisionRecord.sheetId;
        int index = 14;
        queryTable.range = UnicodeStringWriter.readCellArea(data, index);
        index += 16;
        queryTable.extra = ByteConverter.toInt32(data, index);
        return queryTable;
    }

    /**
     * Unlike the other readers this record has no common header: rank at 0, styleFlags at 2, a
     * flag byte at 3, four unread bytes, the cell area at 8, row at 24, column at 28, index at 32
     * and an optional label at 34.
     */
    Revision readCellRevision() throws Exception {
        CellRevision cellRevision = new CellRevision(log.getRevisions());
        data = reader.readSizedBytes();
        int offset = 0;
        // The mask keeps the stored rank within 0 to 65535.
        cellRevision.rank = (ByteConverter.toUInt16(data, offset) & 0xFFFF);
        offset += 2;
        cellRevision.styleFlags = data[offset];
        offset++;
        cellRevision.hidden = (data[offset] & 0xFF & 1) != 0;
        cellRevision.locked = (data[offset] & 0xFF & 2) != 0;
        offset++;
        offset += 4;

        cellRevision.area = UnicodeStringWriter.readCellArea(data, offset);
        offset += 16;
        cellRevision.row = ByteConverter.toInt32(data, offset);
        offset += 4;
        cellRevision.column = ByteConverter.toInt32(data, offset);

        offset += 4;
        cellRevision.index = ByteConverter.toInt16(data, offset);
        offset += 2;
        // The label is present only when bit 0 of the flag byte is set; otherwise it keeps its
        // default.
        if (cellRevision.hidden) {
            cellRevision.label = UnicodeStringWriter.readUnicodeString(data, offset);
        }
        return cellRevision;
    }

    /**
     * styleId comes from offset 14, numFmtId from 18 and the cell area from 22; only the index is
     * taken from the header.
     */
    Revision readAutoFormat() throws Exception {
        RevisionAutoFormat autoFormat = new RevisionAutoFormat(log.revisions);
        data = reader.readSizedBytes();
        RevisionRecord revisionRecord = readRevisionRecord(data, 0);
        autoFormat.index = revisionRecord.index;
        int index = 14;
        autoFormat.styleId = ByteConverter.toInt32(data, index);
        index += 4;
        autoFormat.numFmtId = ByteConverter.toInt32(data, index);
        index += 4;
        autoFormat.range = UnicodeStringWriter.readCellArea(data, index);
        return autoFormat;
    }

    /**
     * After the header come firstIndex at 14, secondIndex at 18, a visibility byte at 22, flag
     * bytes at 24 and 25, a 16-byte guid at 26, a start offset at 42, a length at 46 and the text
     * at 50.
     */
    Revision readCellComment() throws Exception {
        RevisionCellComment cellComment = new RevisionCellComment(log.revisions);
        data = reader.readSizedBytes();
        RevisionRecord revisionRecord = readRevisionRecord(data, 0);
        cellComment.index = revisionRecord.index;
        int offset = 14;
        cellComment.firstIndex = ByteConverter.toInt32(data, offset);
        offset += 4;
        cellComment.secondIndex = ByteConverter.toInt32(data, offset);
        offset += 4;
        // Bit 1 is tested before bit 0, so when both are set visibility ends as 1; when neither is
        // set visibility keeps its default.
        if ((data[offset] & 0xFF & 2) != 0) {
            cellComment.visibility = 0;
        }
        if ((data[offset] & 0xFF & 1) != 0) {
            cellComment.visibility = 1;
        }
        offset += 2;
        cellComment.hidden = (data[offset] & 0xFF & 2) != 0;
        // Bit 1 gives hidden and bit 7 gives locked from byte 24, while flagNine is bit 0 of byte
        // 25.
        cellComment.locked = (data[offset] & 0xFF & 0x80) != 0;
        cellComment.flagNine = (data[offset + 1] & 0xFF & 1) != 0;
        offset += 2;

        cellComment.guid = new byte[16];
        System.arraycopy(data, offset, cellComment.guid, 0, 16);
        offset += 16;
        cellComment.offset = ByteConverter.toInt32(data, offset);
        offset += 4;
        // The stored field is a length, so endOffset is start plus length; a start of 10 with a
        // length of 5 gives 15.
        cellComment.endOffset = ByteConverter.toInt32(data, offset) + cellComment.offset;
        offset += 4;
        cellComment.setText(UnicodeStringWriter.readUnicodeString(data, offset));
        return cellComment;
    }

    /**
     * The fixed part after the header runs scope at 14, flag byte at 16, flag/level pairs at 19
     * and 25 each followed by a 16-bit word, and the name text at 37; the rest is a chain of
     * variable-length strings and raw blobs whose sizes move the offset.
     */
    Revision readDefinedName() throws Exception {
        RevisionDefinedName definedName = new RevisionDefinedName(log.revisions);
        data = reader.readSizedBytes();
        RevisionRecord revisionRecord = readRevisionRecord(data, 0);
        definedName.sheetId = revisionRecord.sheetId;
        definedName.flagOne = revisionRecord.flagOne;
        definedName.flagTwo = revisionRecord.flagTwo;
        // Only change type 0x22 marks the name as global; every other type leaves it false.
        definedName.global = revisionRecord.changeType == 0x22;
        int offset = 14;
        definedName.scope = ByteConverter.toInt16(data, offset);
        offset += 2;
        definedName.flagA = (data[offset] & 0xFF & 1) != 0;
        definedName.flagB = (data[offset] & 0xFF & 2) != 0;
        offset++;
        offset += 2;

        definedName.flagC = (data[offset] & 0xFF & 2) != 0;
        // Shifting right by two drops bits 0 and 1 of the byte, so 0x0E gives flagC true (bit 1)
        // and flagsA 3.
        definedName.setFlagsA((byte) ((data[offset] & 0xFF) >> 2));
        definedName.setLevelA(data[offset + 1]);
        offset += 2;
        // Only bit 0 of this 16-bit word is kept.
        short flagAndLevelA = ByteConverter.toInt16(data, offset);
        offset += 2;
        definedName.flagD = (flagAndLevelA & 1) != 0;

        offset += 2;
        definedName.flagE = (data[offset] & 0xFF & 2) != 0;
        definedName.setFlagsB((byte) ((data[offset] & 0xFF) >> 2));
        definedName.setLevelB(data[offset + 1]);
        offset += 2;
        short flagAndLevelB = ByteConverter.toInt16(data, offset);
        offset += 2;
        definedName.flagF = (flagAndLevelB & 1) != 0;
        offset += 8;
        // The offset arithmetic treats each string as a 4-byte field followed by two bytes per
        // character, so a 5-character name advances the offset by 14.
        definedName.nameText = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4 + definedName.nameText.length() * 2;
        // The blob includes its own length fields, so advancing by its full length lands on the
        // next string.
        definedName.formulaBytes = readRawBlob(data, offset);
        offset += definedName.formulaBytes.length;
        definedName.comment = UnicodeStringWriter.readUnicodeString(data, offset);
        // A null string still consumes its 4-byte field; only non-null strings add their
        // characters.
        offset += 4;
        if (definedName.comment != null) {
            offset += definedName.comment.length() * 2;
        }
        definedName.description = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4;
        if (definedName.description != null) {
            offset += definedName.description.length() * 2;
        }
        definedName.helpText = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4;
        if (definedName.helpText != null) {
            offset += definedName.helpText.length() * 2;
        }
        definedName.statusText = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4;
        if (definedName.statusText != null) {
            offset += definedName.statusText.length() * 2;
        }
        definedName.customMenu = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4;
        if (definedName.customMenu != null) {
            offset += definedName.customMenu.length() * 2;
        }
        // The value blob has the same two-part layout as the formula blob and is consumed the same
        // way.
        definedName.valueBytes = readRawBlob(data, offset);
        offset += definedName.valueBytes.length;
        definedName.shortcut = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4;
        if (definedName.shortcut != null) {
            offset += definedName.shortcut.length() * 2;
        }
        definedName.hint = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4;
        if (definedName.hint != null) {
            offset += definedName.hint.length() * 2;
        }
        definedName.category = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4;
        if (definedName.category != null) {
            offset += definedName.category.length() * 2;
        }
        definedName.reference = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4;
        if (definedName.reference != null) {
            offset += definedName.reference.length() * 2;
        }
        definedName.localSheetName = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4;
        if (definedName.localSheetName != null) {
            offset += definedName.localSheetName.length() * 2;
        }
        return definedName;
    }

    // Copies two consecutive length-prefixed blocks, including both length fields
    private static byte[] readRawBlob(byte[] data, int offset) {
        int length1 = ByteConverter.toInt32(data, offset);
        // The first length must leave room for both 4-byte length fields, so it must lie between 0
        // and data.length - offset - 8; anything else throws before any copy.
        if (length1 < 0 || length1 > data.length - offset - 8) {
            throw new IndexOutOfBoundsException("Blob length out of range: " + length1);
        }
        offset += length1 + 4;
        int length2 = ByteConverter.toInt32(data, offset);
        // The second check is measured from the second length field, which needs only its own 4
        // bytes.
        if (length2 < 0 || length2 > data.length - offset - 4) {
            throw new IndexOutOfBoundsException("Blob length out of range: " + length2);
        }
        byte[] result = new byte[8 + length1 + length2];
        // offset - length1 - 4 restores the starting offset; with start 100, length1 6 and length2
        // 10 the second length is read at 110 and 24 bytes are copied from 100.
        System.arraycopy(data, offset - length1 - 4, result, 0, result.length);
        return result;
    }

    /**
     * The old name starts at 14 and the new name follows it, each taking 4 bytes plus two per
     * character.
     */
    Revision readRenameSheet() throws Exception {
        RevisionRenameSheet renameSheet = new RevisionRenameSheet(log.revisions);
        data = reader.readSizedBytes();
        RevisionRecord revisionRecord = readRevisionRecord(data, 0);
        renameSheet.sheetId = revisionRecord.sheetId;
        renameSheet.flagOne = revisionRecord.flagOne;
        renameSheet.flagTwo = revisionRecord.flagTwo;
        renameSheet.index = revisionRecord.index;
        int offset = 14;
        renameSheet.oldName = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4 + renameSheet.oldName.length() * 2;
        renameSheet.newName = UnicodeStringWriter.readUnicodeString(data, offset);
        offset += 4 + renameSheet.newName.length() * 2;
        return renameSheet;
    }

    /**
     * position is an unsigned 16-bit value at 14 and the name string follows at 16.
     */
    Revision readInsertSheet() throws Exception {
        RevisionInsertSheet insertSheet = new RevisionInsertSheet(log.revisions);
        data = reader.readSizedBytes();
        RevisionRecord revisionRecord = readRevisionRecord(data, 0);
        insertSheet.sheetId = revisionRecord.sheetId;
        insertSheet.flagOne = revisionRecord.flagOne;
        insertSheet.flagTwo = revisionRecord.flagTwo;
        insertSheet.index = revisionRecord.index;
        int offset = 14;
        insertSheet.position = (ByteConverter.toUInt16(data, offset) & 0xFFFF);
        offset += 2;
        insertSheet.name = UnicodeStringWriter.readUnicodeString(data, offset);
        return insertSheet;
    }

    /**
     * Only change type 0x2C yields view type 1; 0x2B and any other type give 0. The 16-byte view
     * id starts at offset 14 and the other header fields are not stored.
     */
    Revision readCustomView() throws Exception {
        RevisionCustomView customView = new RevisionCustomView(log.revisions);
        data = reader.readSizedBytes();
        RevisionRecord revisionRecord = readRevisionRecord(data, 0);
        switch (revisionRecord.changeType) {
            case 0x2B:
                customView.viewType = 0;
                break;
            case 0x2C:
                customView.viewType = 1;
                break;
            default:
                customView.viewType = 0;
                break;
        }
        int offset = 14;
        customView.viewId = new byte[16];
        System.arraycopy(data, offset, customView.viewId, 0, 16);
        return customView;
    }

    Revision readInsertDelete() throws Exception {
        RevisionInsertDelete insertDelete = new RevisionInsertDelete(log.revisions);
        data = reader.readSizedBytes();
        RevisionRecord revisionRecord = readRevisionRecord(data, 0);
        insertDelete.sheetId = revisionRecord.sheetId;
        insertDelete.flagOne = revisionRecord.flagOne;
        insertDelete.flagTwo = revisionRecord.flagTwo;
        insertDelete.index = revisionRecord.index;
        // Change types 0 to 3 map in reverse order to delete types 5 down to 2, so change type 2
        // gives 3; any other value leaves deleteType at its default.
        switch (revisionRecord.changeType) {
            case 0:
                insertDelete.deleteType = 5;
                break;
            case 1:
                insertDelete.deleteType = 4;
                break;
            case 2:
                insertDelete.deleteType = 3;
                break;
            case 3:
                insertDelete.deleteType = 2;
                break;
            default:
                break;
        }
        int offset = 14;
        // Bit 0 of byte 14 is shiftDown and the affected cell area starts at byte 15.
        insertDelete.shiftDown = (data[offset] & 0xFF & 1) != 0;
        offset++;
        insertDelete.range = UnicodeStringWriter.readCellArea(data, offset);
        boolean moving = true;
        // Records nested in this revision are added to the insert/delete revision's own list, not
        // to the log, until a 0x196 record ends the group.
        while (moving) {
            recordType = reader.readCompactInt();
            switch (recordType) {
                case 0x196:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    moving = false;
                    break;
                case 0x1A3:
                    Revision format = readFormat();
                    insertDelete.getRevisions().add(format);
                    break;
                case 0x199:
                    Revision cellChange = readCellChange();
                    if (cellChange != null) {
                        insertDelete.getRevisions().add(cellChange);
                    }
                    break;
                case 0x194:
                    Revision cellRevision = readCellRevision();
                    insertDelete.getRevisions().add(cellRevision);
                    break;
                default:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    break;
            }
        }
        return insertDelete;
    }

    /**
     * After the header the source area is at 14, the target area at 30 and an unsigned 16-bit move
     * index at 46; nested records then follow until a 0x198 record.
     */
    Revision readCellMove() throws Exception {
        RevisionCellMove cellMove = new RevisionCellMove(log.revisions);
        data = reader.readSizedBytes();
        RevisionRecord revisionHeader = readRevisionRecord(data, 0);
        revisionHeader.copyToCellMove(cellMove);
        int offset = 14;
        cellMove.sourceRange = UnicodeStringWriter.readCellArea(data, offset);
        offset += 16;
        cellMove.targetRange = UnicodeStringWriter.readCellArea(data, offset);
        offset += 16;
        cellMove.moveIndex = (ByteConverter.toUInt16(data, offset) & 0xFFFF);

        boolean moving = true;
        // Nested revisions are attached to this move's own list, and unknown nested types are
        // skipped by size so the group end can still be found.
        while (moving) {
            recordType = reader.readCompactInt();
            switch (recordType) {
                case 0x194:
                    Revision cellRevision = readCellRevision();
                    cellMove.getRevisions().add(cellRevision);
                    break;
                case 0x1A3:
                    Revision format = readFormat();
                    cellMove.getRevisions().add(format);
                    break;
                case 0x199:
                    Revision cellChange = readCellChange();
                    if (cellChange != null) {
                        cellMove.getRevisions().add(cellChange);
                    }
                    break;
                case 0x198:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    moving = false;
                    break;
                default:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    break;
            }
        }

        return cellMove;
    }

    /**
     * After the header come sheetIndex at 14 and cellFlags at 18. Only change type 0x08 decodes
     * the extra flags, style index and fonts; for any type the nested value and format-range
     * records are consumed up to 0x19A, after which non-0x08 changes yield null.
     */
    Revision readCellChange() throws Exception {
        RevisionCellChange cellChange = new RevisionCellChange(log.revisions);

        data = reader.readSizedBytes();
        RevisionRecord revisionRecord = readRevisionRecord(data, 0);
        revisionRecord.copyToCellChange(cellChange);

        int offset = 14;

        cellChange.sheetIndex = ByteConverter.toInt32(data, offset);
        offset += 4;
        // The cast keeps only the low 16 bits of the 32-bit field.
        cellChange.cellFlags = (short) ByteConverter.toInt32(data, offset);
        offset += 4;

        boolean outside = false;
        int shiftToBottom = 0;
        if (revisionRecord.changeType == 0x08) {
            // The flags word at 22 packs two 3-bit codes in bits 0-2 and 3-5 and single flags in
            // bits 6 to 13; bit 9 (outside) and the second code decide later which slots the
            // collected ranges and values fill.
            short flags = ByteConverter.toInt16(data, offset);
            convertCode(flags & 0x07);
            // Bits 3-5 go through convertCode; flags 0x18 give code 3, which maps to 4, and any
            // nonzero result makes the first collected value go to firstValue.
            shiftToBottom = convertCode(flags >> 3 & 0x07);
            cellChange.bit6 = (flags & 0x40) != 0;
            cellChange.bit7 = (flags & 0x80) != 0;
            cellChange.bit8 = (flags & 0x100) != 0;
            outside = (flags & 0x200) != 0;
            cellChange.bit10 = (flags & 0x400) != 0;
            cellChange.bit11 = (flags & 0x800) != 0;
            cellChange.bit12 = (flags & 0x1000) != 0;
            boolean bit13 = (flags & 0x2000) != 0;
            offset += 2;
            // styleIndex is the unsigned byte at 24, flag bits come from byte 25, and the int32 at
            // 26 is read but not stored.
            cellChange.styleIndex = (data[offset] & 0xFF);
            offset++;
            cellChange.bit0 = (data[offset] & 0xFF & 1) != 0;
            cellChange.bit1 = (data[offset] & 0xFF & 2) != 0;
            cellChange.bit2 = (data[offset] & 0xFF & 4) != 0;
            boolean bit3 = (data[offset] & 0xFF & 8) != 0;
            offset++;
            ByteConverter.toInt32(data, offset);
            offset += 4;
            // The font block is optional; it is read only when at least four bytes remain for its
            // length.
            if (offset + 4 <= data.length) {
                int length = ByteConverter.toInt32(data, offset);
                offset += 4;
                // One font is counted per 100 bytes of block length, with integer division, so a
                // length of 250 gives 2 fonts; a negative length or a count greater than the bytes
                // left throws.
                if (length < 0 || length / 100 > data.length - offset) {
                    throw new IndexOutOfBoundsException("Font block length out of range: " + length);
                }
                cellChange.fonts = new Font[length / 100];
                for (int i = 0; i < cellChange.fonts.length; i++) {
                    cellChange.fonts[i] = new Font(workbook.getWorksheets(), null, false);
                    // readFont returns the offset just past the font it read, which chains the
                    // fonts one after another.
                    offset = readFont(cellChange.fonts[i], offset);
                }
            }
        }

        // At most two values and two format ranges are kept; later ones are still read from the
        // stream but dropped.
        CellValue2[] cellValues = new CellValue2[2];
        RangeReference[] formatRanges = new RangeReference[2];
        int valueCount = 0;
        int formatCount = 0;

        boolean parsing = true;
        while (parsing) {
            recordType = reader.readCompactInt();
            switch (recordType) {
                // Each value record starts with an int32 passed to the CellValue2 constructor and
                // an int32 at 4 for the style; any payload starts at 8. Type 1 has no payload.
                case 1:
                    data = reader.readSizedBytes();
                    if (valueCount < 2) {
                        CellValue2 cv = new CellValue2(ByteConverter.toInt32(data, 0));
                        cellValues[valueCount++] = cv;
                        // Only the low 24 bits are mapped, so a field of 0x05000012 looks up style
                        // 0x12.
                        cv.index = options.mapStyleIndex(ByteConverter.toInt32(data, 4) & 0xFFFFFF);
                    }
                    break;
                case 2:
                    data = reader.readSizedBytes();
                    if (valueCount < 2) {
                        CellValue2 cv = new CellValue2(ByteConverter.toInt32(data, 0));
                        cellValues[valueCount++] = cv;
                        cv.index = options.mapStyleIndex(ByteConverter.toInt32(data, 4) & 0xFFFFFF);
                        cv.type = 6;
                        cv.value = ByteConverter.toInt32(data, 8);
                    }
                    break;
                case 3:
                    data = reader.readSizedBytes();
                    if (valueCount < 2) {
                        CellValue2 cv = new CellValue2(ByteConverter.toInt32(data, 0));
                        cellValues[valueCount++] = cv;
                        cv.index = options.mapStyleIndex(ByteConverter.toInt32(data, 4) & 0xFFFFFF);
                        cv.type = 3;
                        // The payload is a single unsigned byte, giving 0 to 255.
                        cv.value = data[8] & 0xFF;
                    }
                    break;
                case 4:
                    data = reader.readSizedBytes();
                    if (valueCount < 2) {
                        CellValue2 cv = new CellValue2(ByteConverter.toInt32(data, 0));
                        cellValues[valueCount++] = cv;
                        cv.index = options.mapStyleIndex(ByteConverter.toInt32(data, 4) & 0xFFFFFF);
                        cv.type = 2;
                        // Any nonzero byte counts as true.
                        cv.value = data[8] != 0 ? CellsConstants.trueValue : CellsConstants.falseValue;
                    }
                    break;
                case 5:
                    data = reader.readSizedBytes();
                    if (valueCount < 2) {
                        CellValue2 cv = new CellValue2(ByteConverter.toInt32(data, 0));
                        cellValues[valueCount++] = cv;
                        cv.index = options.mapStyleIndex(ByteConverter.toInt32(data, 4) & 0xFFFFFF);
                        cv.type = 1;
                        cv.value = ByteConverter.toDouble(data, 8);
                    }
                    break;
                case 6:
                    data = reader.readSizedBytes();
                    if (valueCount < 2) {
                        CellValue2 cv = new CellValue2(ByteConverter.toInt32(data, 0));
                        cellValues[valueCount++] = cv;
                        cv.index = options.mapStyleIndex(ByteConverter.toInt32(data, 4) & 0xFFFFFF);
                        cv.type = 4;
                        cv.value = UnicodeStringWriter.readUnicodeString(data, 8);
                    }
                    break;
                // The string at 8 is read even when the value is dropped; the one-element array
                // carries the position in and out of readString, and two more bytes are skipped
                // after it.
                case 8:
                    data = reader.readSizedBytes();
                    int position = 8;
                    int[] pos = new int[]{position};
                    String formula = UnicodeStringWriter.readString(data, pos);
                    position = pos[0];
                    position += 2;
                    if (valueCount < 2) {
                        CellValue2 cv = new CellValue2(ByteConverter.toInt32(data, 0));
                        cellValues[valueCount++] = cv;
                        cv.index = options.mapStyleIndex(ByteConverter.toInt32(data, 4) & 0xFFFFFF);
                        cv.type = 5;
                        // The size assumes the string took 4 bytes plus two per character, so a
                        // 40-byte record with a 2-character string gives 22 formula bytes, copied
                        // from just past the skipped bytes.
                        byte[] formulabuf = new byte[data.length - 14 - formula.length() * 2];
                        System.arraycopy(data, position, formulabuf, 0, formulabuf.length);
                        CellAddressing addressing = new CellAddressing(cellChange.sheetIndex, cv.format, formulabuf);
                        cv.value = addressing;
                        addressing.kind = 4;
                        addressing.value = formula;
                    }
                    break;
                case 9:
                    data = reader.readSizedBytes();
                    if (valueCount < 2) {
                        CellValue2 cv = new CellValue2(ByteConverter.toInt32(data, 0));
                        cellValues[valueCount++] = cv;
                        cv.index = options.mapStyleIndex(ByteConverter.toInt32(data, 4) & 0xFFFFFF);
                        cv.type = 5;
                        // The double occupies bytes 8-15, bytes 16-17 are passed over, and
                        // everything from 18 on is kept as formula bytes.
                        byte[] formulabuf = new byte[data.length - 18];
                        System.arraycopy(data, 18, formulabuf, 0, formulabuf.length);
                        CellAddressing addressing = new CellAddressing(cellChange.sheetIndex, cv.format, formulabuf);
                        cv.value = addressing;
                        addressing.kind = 1;
                        addressing.value = ByteConverter.toDouble(data, 8);
                    }
                    break;
                case 62:
                    data = reader.readSizedBytes();
                    // The rich text run is parsed from offset 8 with the option fonts before the
                    // value-count check, so it is parsed even when dropped.
                    StyleRun run = RecordParser2.parseRecord(data, 8, options.fonts);
                    if (valueCount < 2) {
                        CellValue2 cv = new CellValue2(ByteConverter.toInt32(data, 0));
                        cellValues[valueCount++] = cv;
                        cv.index = options.mapStyleIndex(ByteConverter.toInt32(data, 4) & 0xFFFFFF);
                        cv.type = 4;
                        cv.value = run;
                    }
                    break;
                case 0x1F9:
                    // readFormatRange consumes its own nested records, so the stream is positioned
                    // after the range when it returns.
                    RangeReference rangeReference = readFormatRange();
                    if (formatCount < 2) {
                        formatRanges[formatCount++] = rangeReference;
                    }
                    break;
                case 0x19A:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    parsing = false;
                    break;
                default:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    break;
            }
        }

        // only cell content changes are kept
        if (revisionRecord.changeType != 0x08) {
            // Non-0x08 changes return null only after the nested records are consumed, keeping the
            // caller's stream in step.
            return null;
        }

        // When bit 8 is set and outside is clear the first collected range fills firstRange and
        // the second fills secondRange; otherwise the first collected range becomes secondRange.
        // Unfilled slots stay null.
        int k = 0;
        if (cellChange.bit8 && !outside) {
            cellChange.firstRange = formatRanges[k++];
        }
        cellChange.secondRange = formatRanges[k];
        k = 0;
        // Values follow the same pattern, keyed on the converted code from bits 3-5: nonzero sends
        // the first value to firstValue, zero sends it to secondValue.
        if (shiftToBottom != 0) {
            cellChange.firstValue = cellValues[k++];
        }
        cellChange.secondValue = cellValues[k];
        return cellChange;
    }

    /**
     * After the header come a flag byte at 14 (bit 0 and bit 2), formatCode at 15, formatIndex at
     * 19 and a cell area list from 23, then nested records up to a 0x1A4 record.
     */
    Revision readFormat() throws Exception {
        RevisionFormat format = new RevisionFormat(log.revisions);
        data = reader.readSizedBytes();
        RevisionRecord revisionRecord = readRevisionRecord(data, 0);
        format.index = revisionRecord.index;
        int offset = 14;
        format.flagOne = (data[offset] & 0xFF & 1) != 0;
        boolean hidden = (data[offset] & 0xFF & 1) != 0;
        format.flagTwo = (data[offset] & 0xFF & 4) != 0;
        offset++;
        format.formatCode = ByteConverter.toInt32(data, offset);
        offset += 4;
        format.formatIndex = ByteConverter.toInt32(data, offset);
        // Integer.MAX_VALUE in this field is stored as index 0.
        if (format.formatIndex == Integer.MAX_VALUE) {
            format.formatIndex = 0;
        }
        offset += 4;
        format.cellAreas = UnicodeStringWriter.readCellAreaList(data, offset);

        boolean reading = true;
        while (reading) {
            recordType = reader.readCompactInt();
            switch (recordType) {
                case 0x1F9:
                    // Each 0x1F9 record replaces the range, so only the last one is kept.
                    format.range = readFormatRange();
                    break;
                case 0x1A4:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    reading = false;
                    break;
                default:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    break;
            }
        }

        return format;
    }

    /**
     * The caller has only read the 0x1F9 type, so its body is skipped first; nested records are
     * then read until 0x1FA. Each 0x1FB record builds a fresh RangeReference from the parsed
     * style, so the last one wins, and the result is null if none appears.
     */
    private RangeReference readFormatRange() throws Exception {
        recordSize = reader.readVarInt();
        reader.skip(recordSize);

        RangeReference rangeReference = null;
        while (true) {
            recordType = reader.readCompactInt();
            switch (recordType) {
                case 0x1FB:
                    data = reader.readSizedBytes();
                    StyleHolder holder = FormatReader.readStyle(data, 0, workbook.getWorksheets());
                    rangeReference = new RangeReference();
                    rangeReference.style = holder.style;
                    rangeReference.locked = holder.locked;
                    break;
                case 0x1FA:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    break;
                default:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    break;
            }

            // The break inside the switch leaves only the switch, so the terminator is tested
            // again here to leave the loop.
            if (recordType == 0x1FA) {
                break;
            }
        }

        return rangeReference;
    }

    /**
     * Reads one font from the shared data buffer at offset and returns the offset after it. The
     * fields total 100 bytes (a 64-byte name, height, flags, weight, script, underline, family,
     * charset, 9 skipped bytes, scheme and an 8-byte color), matching the 100-byte unit used in
     * readCellChange; a zero first height adds 4 bytes, giving 104.
     */
    private int readFont(Font font, int offset) throws Exception {
        font.setName(UnicodeStringWriter.readShortString(data, offset));
        offset += 64;
        int fs = ByteConverter.toInt32(data, offset);
        // A zero height means the real height is in the following int32, so the offset moves past
        // the zero first.
        if (fs == 0) {
            offset += 4;
            fs = ByteConverter.toInt32(data, offset);
        }
        font.setHeight(fs);
        offset += 4;
        // Bit 1 gives italic and bit 7 gives strikeout; the flags field is 4 bytes wide.
        font.setItalic((data[offset] & 0xFF & 2) != 0);
        font.setStrikeout((data[offset] & 0xFF & 128) != 0);
        offset += 4;
        font.setWeight(ByteConverter.toInt16(data, offset));
        offset += 2;
        // Only 1 and 2 set superscript or subscript; any other value sets neither.
        switch (data[offset]) {
            case 1:
                font.setSuperscript(true);
                break;
            case 2:
                font.setSubscript(true);
                break;
        }
        offset += 2;
        // Underline values 1 to 4 are passed through unchanged; any other value leaves the
        // underline at its default.
        switch (data[offset]) {
            case 1:
                font.setUnderline(1);
                break;
            case 2:
                font.setUnderline(2);
                break;
            case 3:
                font.setUnderline(3);
                break;
            case 4:
                font.setUnderline(4);
                break;
        }
        offset++;
        font.setFamily(data[offset]);
        offset++;
        font.setCharset(data[offset]);
        offset++;
        offset += 9;
        // Scheme byte 1 gives Major and 2 gives Minor; any other value sets no scheme.
        switch (data[offset]) {
            case 1:
                font.setScheme("Major");
                break;
            case 2:
                font.setScheme("Minor");
                break;
        }
        offset += 4;
        boolean bg = false;
        boolean[] colorFlags = new boolean[]{false};
        // The color is read from an 8-byte field, and readColor reports an extra flag through the
        // one-element array.
        font.setColorInternal(FormatReader.readColor(data, offset, colorFlags));
        bg = colorFlags[0];
        offset += 8;
        return offset;
    }

    /**
     * Maps codes 0 to 5 to 0, 6, 1, 4, 2 and 5; any other value, including 6 and 7 from a 3-bit
     * field, gives 0. For example, code 3 gives 4.
     */
    static int convertCode(int code) {
        switch (code) {
            case 0:
                return 0;
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 4;
            case 4:
                return 2;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
