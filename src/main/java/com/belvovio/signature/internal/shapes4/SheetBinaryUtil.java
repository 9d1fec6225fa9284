/*
 * Helpers over binary formula data. Most methods only choose between ExtendedFormulaCodec and
 * StandardFormulaCodec according to the owner workbook's isExtendedFormat flag and pass their
 * arguments along. readStringRecord, hasMatchingFormula and rewriteSharedFormulas instead walk
 * tokens with the owner's FormulaTokenReader, and each calls init on it before reading.
 * rewriteSharedFormulas first runs hasMatchingFormula as a cheap check, then walks the tokens
 * again and copies each one. Shared-formula tokens are replaced with explicit cell or area
 * references built from SharedFormulaResolver, and the result can be given a length prefix.
 * hasBit7Set and hasBit6Set are single-bit tests on a byte.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.platform.system.ByteConverter;
import java.util.HashMap;

/** Formula byte helpers; most of them hand the work to the codec that matches
 *  the workbook's format.
 */
class SheetBinaryUtil {

    /**
     * Returns a string only when the data holds exactly one token and its type is 23; empty data,
     * another type, or any following token gives null.
     */
    static String readStringRecord(byte[] data, Workbook workbook) {
        FormulaTokenReader reader = workbook.getFormulaReader();
        reader.init(data, 0, -1);
        if (!reader.moveNext()) {
            return null;
        }
        if (reader.getTokenType() == 23) {
            // Steps over one byte of the token before readString decodes the text.
            reader.skip(1);
            String value = reader.readString(false);
            // A second token means the formula is more than a lone string, so the value is
            // discarded.
            if (!reader.moveNext()) {
                return value;
            }
        }
        return null;
    }

    static Object createRecordObject(WorksheetCollection wsColl, byte[] data, int offset) {
        // Null data yields null before the format flag is consulted.
        if (data == null) {
            return null;
        }
        return wsColl.getOwner().isExtendedFormat() ? ExtendedFormulaCodec.createRecordObject(data, offset) : StandardFormulaCodec.createRecordObject(data, offset);
    }

    /**
     * Reports whether any token in the range is a shared-formula reference that
     * SharedFormulaResolver accepts; nothing is written.
     */
    private static boolean hasMatchingFormula(byte[] data, int start, int length, WorksheetCollection wc, int sheetNameIndex, int formulaId) {
        FormulaTokenReader reader = wc.getOwner().getFormulaReader();
        reader.init(data, start, length);
        while (reader.moveNext()) {
            if (reader.getTokenType() == 24) {
                // Type 24 followed by byte 25 is the form passed to the resolver; on no match 14
                // bytes are skipped, and any other type 24 token skips 6.
                if (data[reader.getPosition() + 1] == 25) {
                    if (SharedFormulaResolver.matches(data, reader.getPosition(), wc, sheetNameIndex, formulaId)) {
                        return true;
                    }
                    reader.skip(14);
                    continue;
                }
                reader.skip(6);
                continue;
            }
            // If the reader cannot step over a token, the scan stops with false rather than
            // guessing its length.
            if (!reader.skipCurrent()) return false;
        }
        return false;
    }

    static byte[] rewriteSharedFormulas(byte[] rawData, int offset, int length, WorksheetCollection outer, int sheetIndex, int formulaLevel, int flag, int formulaId) {
        // Without a matching token the same array comes back, so callers must not assume they
        // received a copy.
        if (!hasMatchingFormula(rawData, offset, length, outer, sheetIndex, formulaLevel)) {
            return rawData;
        }
        // A length of -1 marks data that is returned with a length prefix and its trailing bytes,
        // built after the loop.
        boolean needsPrefix = length == -1;
        boolean isExtendedBiff = outer.getOwner().isExtendedFormat();
        BinaryWriter bw = new BinaryWriter(rawData.length);

        FormulaTokenReader reader = outer.getOwner().getFormulaReader();
        reader.init(rawData, offset, length);
        while (reader.moveNext()) {
            int recStart = reader.getPosition();
            boolean handled = false;
            // The same type 24, byte 25 test as hasMatchingFormula, so exactly the tokens that
            // caused the early check to pass are rewritten.
            if (rawData[recStart] == 24 && rawData[recStart + 1] == 25
                    && SharedFormulaResolver.matches(rawData, recStart, outer, sheetIndex, formulaLevel)) {
                // fields[0] goes to bytes 1-2, fields[1] and fields[3] are rows, fields[2] and
                // fields[4] are columns, and fields[5] supplies the class bits.
                int[] fields = SharedFormulaResolver.resolveArea(outer, rawData, recStart, flag, formulaId, false);
                byte[] formula = null;
                int idx = 3; // byte 0 holds the token, bytes 1-2 the value of fields[0]
                boolean singleCell = false;
                if (outer.getOwner().isExtendedFormat()) {
                    // Equal start and end row and column collapse to a single-cell reference: 1
                    // token byte, 2 bytes of fields[0], a 4-byte row and a 2-byte column give 9
                    // bytes.
                    if (fields[1] == fields[3] && fields[2] == fields[4]) {
                        singleCell = true;
                        formula = new byte[9];
                        CellRefCodec.writeRowRef(formula, idx, fields[1], 0, true, false);
                        CellRefCodec.writeColumnRefCopy(formula, idx + 4, fields[2], 0, true, false);
                    } else {
                        // An area needs two rows and two columns: 3 + 4 + 4 + 2 + 2 = 15 bytes.
                        formula = new byte[15];
                        CellRefCodec.writeRowRef(formula, idx, fields[1], 0, true, false);
                        CellRefCodec.writeRowRef(formula, idx + 4, fields[3], 0, true, false);
                        CellRefCodec.writeColumnRefCopy(formula, idx + 8, fields[2], 0, true, false);
                        CellRefCodec.writeColumnRefCopy(formula, idx + 10, fields[4], 0, true, false);
                    }
                } else {
                    // In the standard format rows and columns take 2 bytes each: 3 + 2 + 2 = 7 for
                    // a cell and 3 + 8 = 11 for an area.
                    if (fields[1] == fields[3] && fields[2] == fields[4]) {
                        singleCell = true;
                        formula = new byte[7];
                        System.arraycopy(ByteConverter.getBytes(fields[1]), 0, formula, idx, 2);
                        System.arraycopy(ByteConverter.getBytes(fields[2]), 0, formula, idx + 2, 2);
                    } else {
                        formula = new byte[11];
                        System.arraycopy(ByteConverter.getBytes(fields[1]), 0, formula, idx, 2);
                        System.arraycopy(ByteConverter.getBytes(fields[3]), 0, formula, idx + 2, 2);
                        System.arraycopy(ByteConverter.getBytes(fields[2]), 0, formula, idx + 4, 2);
                        System.arraycopy(ByteConverter.getBytes(fields[4]), 0, formula, idx + 6, 2);
                    }
                }
                // Bits 0x400 and 0x800 of fields[5] pick the token value: 0 gives 59, 0x400 gives
                // 91, 0x800 gives 123; 0xC00 falls to the default 59.
                switch (fields[5] & 0xc00) {
                    case 0:
                        formula[0] = 59;
                        break;
                    case 0x400:
                        formula[0] = 91;
                        break;
                    case 0x800:
                        formula[0] = 123;
                        break;
                    default:
                        formula[0] = 59;
                        break;
                }


                if (singleCell) {
                    // Single-cell tokens sit one below the area value, so a class-0x400 cell
                    // becomes 90.
                    formula[0]--; // single-cell form of the token
                }
                System.arraycopy(ByteConverter.getBytes(fields[0]), 0, formula, 1, 2);
                bw.writeBytes(formula, 0, formula.length);
                handled = true;
            }
            int recEnd = recStart; // Position before skip
            // If the reader cannot skip the current token, it jumps to the end so the loop
            // finishes and the copy below still covers the rest.
            if (!reader.skipCurrent()) {
                reader.seek(reader.getEndPosition());
            }
            if (!handled) {
                // Unreplaced tokens are copied byte for byte from their start to wherever the
                // reader stopped.
                int recLen = reader.getPosition() - recEnd;
                bw.writeBytes(rawData, recEnd, recLen);
            }
        }

        if (needsPrefix) {
            byte[] result;
            int dataLen = bw.getPosition();
            byte[] coda = null;
            if (isExtendedBiff) {
                // The extended layout is a 4-byte data length, the rewritten bytes, then a 4-byte
                // count and that many bytes copied from the reader position; data 20 and count 6
                // give 20 + 8 + 6 = 34 bytes.
                coda = new byte[dataLen + 8 + ByteConverter.toInt32(rawData, reader.getPosition())];
                int wp = 0;
                System.arraycopy(ByteConverter.getBytes(dataLen), 0, coda, wp, 4);
                wp += 4;
                System.arraycopy(bw.buffer, 0, coda, wp, dataLen);
                System.arraycopy(rawData, reader.getPosition(), coda, wp + dataLen, ByteConverter.toInt32(rawData, reader.getPosition()) + 4);
            } else {
                // The standard layout is a 2-byte data length, the rewritten bytes, then
                // everything left in rawData after the reader position.
                coda = new byte[dataLen + 2 + (rawData.length - reader.getPosition())];
                int wp = 0;
                System.arraycopy(ByteConverter.getBytes(dataLen), 0, coda, wp, 2);
                wp += 2;
                System.arraycopy(bw.buffer, 0, coda, wp, dataLen);
                System.arraycopy(rawData, reader.getPosition(), coda, wp + dataLen, rawData.length - reader.getPosition());
            }
            result = coda;
            return result;
        }
        return (byte[])bw.toArray();
    }

    static byte[] readRangeBytes(byte[] data, int rowStart, int colStart, Worksheet ws) {
        return ws.parent.getOwner().isExtendedFormat()
                ? ExtendedFormulaCodec.readRangeBytes(data, rowStart, colStart, ws)
                : StandardFormulaCodec.readRangeBytes(data, rowStart, colStart, ws);
    }

    static void writeCellBytes(WorksheetCollection wsColl, int rowStart, int colStart, int rowCount, int colCount, int destRow, int destCol, byte[] fills, int fillOff, int fillLen) {
        if (wsColl.getOwner().isExtendedFormat()) {
            ExtendedFormulaCodec.writeCellBytes(rowStart, colStart, rowCount, colCount, destRow, destCol, fills, fillOff, fillLen);
        } else {
            StandardFormulaCodec.writeCellBytes(rowStart, colStart, rowCount, colCount, destRow, destCol, fills, fillOff, fillLen);
        }
    }

    static void writeCells(Worksheet srcWs, boolean headerOnly, int rowOffset, int rowCount, int colOffset, int colCount, int destRow, int destCol, byte[] data) {
        if (srcWs.parent.getOwner().isExtendedFormat()) {
            ExtendedFormulaCodec.writeCells(srcWs, headerOnly, rowOffset, rowCount, colOffset, colCount, destRow, destCol, data);
        } else {
            StandardFormulaCodec.writeCells(srcWs, headerOnly, rowOffset, rowCount, colOffset, colCount, destRow, destCol, data);
        }
    }

    static void writeCellsOutput(Worksheet srcWs, boolean headerOnly, int rowOffset, int rowCount, int colOffset, int colCount, int destRow, int destCol, int destRowEnd, int destColEnd, int fillLen, int fill, byte[] data) {
        if (srcWs.parent.getOwner().isExtendedFormat()) {
            // The array goes to the codec inside a one-element holder, and the holder's slot is
            // read back afterwards.
            byte[][] refData = new byte[][] { data };
            ExtendedFormulaCodec.writeCellsOutput(srcWs, headerOnly, rowOffset, rowCount, colOffset, colCount, destRow, destCol, destRowEnd, destColEnd, fillLen, fill, refData);
            data = refData[0];
        } else {
            byte[][] refData = new byte[][] { data };
            StandardFormulaCodec.writeCellsOutput(srcWs, headerOnly, rowOffset, rowCount, colOffset, colCount, destRow, destCol, destRowEnd, destColEnd, fillLen, fill, refData);
            data = refData[0];
        }
    }

    static void writeRows(Worksheet srcWs, boolean headerOnly, int srcRow, int srcCol, int srcRowCount, int srcColCount, int destRow, int destCol, byte[] content) {
        if (srcWs.parent.getOwner().isExtendedFormat()) {
            ExtendedFormulaCodec.writeRows(srcWs, headerOnly, srcRow, srcCol, srcRowCount, srcColCount, destRow, destCol, content);
        } else {
            StandardFormulaCodec.writeRows(srcWs, headerOnly, srcRow, srcCol, srcRowCount, srcColCount, destRow, destCol, content);
        }
    }

    static boolean remapReferences(byte[] data, int srcStart, int srcEnd, WorksheetCollection outer, HashMap rowMap, HashMap colMap) {
        if (outer.getOwner().isExtendedFormat()) {
            return ExtendedFormulaCodec.remapReferences(data, srcStart, srcEnd, outer, rowMap, colMap);
        }
        return StandardFormulaCodec.remapReferences(data, srcStart, srcEnd, outer, rowMap, colMap);
    }

    static void shiftRows(byte[] data, int shiftAmount, int cutRow, int dir, WorksheetCollection wc) {
        if (wc.getOwner().isExtendedFormat()) {
            // The collection is used only to choose the format and is not passed to the codec.
            ExtendedFormulaCodec.shiftRows(data, shiftAmount, cutRow, dir);
        } else {
            StandardFormulaCodec.shiftRows(data, shiftAmount, cutRow, dir);
        }
    }

    static void writeAreaBytes(CellArea area, int srcSheetIdx, int destSheetIdx, Worksheet srcWs, boolean flag1, byte[] dest, int fillOffset, int fillLen) {
        if (srcWs.parent.getOwner().isExtendedFormat()) {
            ExtendedFormulaCodec.writeAreaBytes(area, srcSheetIdx, destSheetIdx, srcWs, flag1, dest, fillOffset, fillLen);
        } else {
            StandardFormulaCodec.writeAreaBytes(area, srcSheetIdx, destSheetIdx, srcWs, flag1, dest, fillOffset, fillLen);
        }
    }

    static byte[] readCellRange(Worksheet sheet, boolean isCurrentSheet, int cutRow, int cutCol, boolean hasFormats, int copyRows, boolean updateRowHeights, int rowAdj, int colAdj, int cellAdj, byte[] cellTarget) {
        if (sheet.parent.getOwner().isExtendedFormat()) {
            return ExtendedFormulaCodec.readCellRange(sheet, isCurrentSheet, cutRow, cutCol, hasFormats, copyRows, updateRowHeights, rowAdj, colAdj, cellAdj, cellTarget);
        } else {
            return StandardFormulaCodec.readCellRange(sheet, isCurrentSheet, cutRow, cutCol, hasFormats, copyRows, updateRowHeights, rowAdj, colAdj, cellAdj, cellTarget);
        }
    }

    static boolean hasBit7Set(byte value) {
        // Tests the top bit: (byte) 0x80, which is -128, gives true, and 0x7F gives false.
        return (value & 0xFF & 0x80) != 0;
    }

    static boolean hasBit6Set(byte value) {
        // Tests bit 6 alone: 0x40 and 0xC0 give true, 0x80 gives false.
        return (value & 0xFF & 0x40) != 0;
    }
}
