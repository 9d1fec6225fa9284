/*
 * Turns formula text into a parsed PathNode tree and then into binary record bytes. It also reads
 * a record type and a cell position back from such bytes, using one of two layouts chosen by the
 * workbook's extended-format flag. The constructor builds the parser, record writer, reference and
 * name helpers around the same worksheet collection.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.compat.system.ByteConverter;

/**
 * Parses cell formulas and encodes them into binary formula records.
 */
class CellFormulaEncoder {

    private WorksheetCollection worksheets;
    RecordWriter writer;
    private FormulaParser parser;
    private WorksheetRef references;
    private NameTable names;


    CellFormulaEncoder(WorksheetCollection worksheets) {
        this.worksheets = worksheets;
        this.parser = new FormulaParser(this.worksheets);
        this.writer = new RecordWriter(this.worksheets);
        this.references = new WorksheetRef(this.worksheets);
        this.names = new NameTable(this.worksheets);
    }

    /**
     * The three booleans are packed by RecordWriter.packFlags with a fixed false third flag. Any
     * exception from parsing or writing is rethrown as CellsException code 5, and its message ends
     * with the formula in quotes.
     */
    byte[] encodeFormula(int sheetRef, String formula, int row, int column, int boxImageScale, int refType,
						 boolean ref, boolean ptr, boolean shrder) {
        byte[] sp2grBytes;
        try {
            PathNode expNode = this.parseFormula(formula);
            sp2grBytes = this.writer.writeRecord(expNode, this.worksheets, sheetRef, row, column,
                    RecordWriter.packFlags(ref, shrder, false),
                    refType, boxImageScale, ptr);
        } catch (Exception ex) {
            throw new CellsException(5, ex.getMessage() + "\"" + formula + "\".");
        }

        return sp2grBytes;
    }


    PathNode parseFormula(String formula) {
        boolean leadEquals = false;
        // An empty string throws from charAt, which encodeFormula turns into a CellsException.
        if (formula.charAt(0) == '=') {
            leadEquals = true;
        }

        // Parsing starts at offset 1 when the text has a leading '=', so "=A1+1" and "A1+1" parse
        // the same.
        return this.parser.parse(formula, leadEquals ? 1 : 0);
    }


    boolean matchesRecordType(byte recordType, byte[] bytes) {
        boolean match = false;
        // In the extended layout a 32-bit value of 7 at offset 0 is followed by the type byte at
        // offset 4. In the other layout byte 0 is 5 and the type byte sits at offset 2.
        if (this.worksheets.o().isExtendedFormat()) {
            if (ByteConverter.toInt32(bytes, 0) == 7 && bytes[4] == recordType) {
                match = true;
            }
        } else if (bytes[0] == 5 && bytes[2] == recordType) {
            match = true;
        }

        return match;
    }

    void readCellIndex(byte[] bytes, int[] row, int[] column) {
        // Results are returned through the one-element arrays row[0] and column[0]. The short
        // layout masks the 16-bit row and the column byte, so an all-ones row reads as 65535, not
        // -1.
        if (this.worksheets.o().isExtendedFormat()) {
            row[0] = ByteConverter.toInt32(bytes, 5);
            column[0] = CellRefCodec.readRowIndex(bytes, 9);
        } else {
            row[0] = ByteConverter.toInt16(bytes, 3) & 0xffff;
            column[0] = bytes[5] & 0xff;
        }

    }
}
