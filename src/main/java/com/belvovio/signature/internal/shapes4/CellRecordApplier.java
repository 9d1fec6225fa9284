/*
 * Applies per-row cell records read from byte buffers to the workbook's cells. applyRow cuts the
 * buffer into one byte span per present column and passes each span to createCell. The helpers
 * each read a 4-byte id or a value at a position, apply it to a cell and return the position just
 * past what they read, so a record can be walked field by field. The style field gathers style
 * changes for the current cell only.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.support.system.ByteConverter;
import com.belvovio.signature.internal.shapes4.support.system.DateFormatter;
import com.belvovio.signature.internal.shapes4.support.system.StringUtil;

class CellRecordApplier {
    WorkbookContext context;

    Cells cells;

    Style style;

    int lastId;

    /**
     * Cache for applyCustomStyle holding the last id and its lookup result, which may be null, so
     * that consecutive cells with the same id skip the lookup.
     */
    CustomStyleInfo lastInfo;

    CellRecordApplier(WorkbookContext ctx) {
        this.context = ctx;
        this.cells = ctx.workbook.getCells();
        this.lastId = -1;
    }

    void applyRow(int rowIndex, int cellCount, byte[] indicies, byte[] offsets) throws Exception {
        int i, currPos, nextPos;
        if (indicies == null || cellCount <= 0)
            return;
        int cellIndex = -1;
        // an offset of 0xFFFF marks a column without a cell record
        for (i = 0, nextPos = 0; i < offsets.length; i += 2) {
            cellIndex++;
            if ((offsets[i] & 0xFF) != 255 || (offsets[i + 1] & 0xFF) != 255) {
                nextPos = ByteConverter.readUInt16(offsets, i) & 0xFFFF;
                break;
            }
        }
        // cellIndex stays -1 only when offsets is empty. If every offset is 0xFFFF, the loop
        // instead ends with i at offsets.length, which stops the loop below before any cell is
        // made.
        if (cellIndex == -1)
            return;
        Row row = this.cells.getRows().get(rowIndex);
        // Each cell's bytes run from its own start to one before the next present column's start,
        // or to the end of indicies for the last cell. Example: starts 0, 0xFFFF and 16 with 30
        // bytes give column 0 bytes 0..15 and column 2 bytes 16..29.
        for (int j = 0, currCellIndex = cellIndex; j < cellCount && i < offsets.length; ) {
            int nextCellIndex = currCellIndex;
            j++;
            currPos = nextPos;
            nextPos = indicies.length;
            if (j < cellCount) {
                for (i += 2; i < offsets.length; i += 2) {
                    nextCellIndex++;
                    if ((offsets[i] & 0xFF) != 255 || (offsets[i + 1] & 0xFF) != 255) {
                        nextPos = ByteConverter.readUInt16(offsets, i) & 0xFFFF;
                        break;
                    }
                }
            }
            // Cleared for each cell so that style changes from one record never reach the next;
            // whatever the helpers gathered goes to cell.a once, after the cell is built.
            this.style = null;
            Cell cell = createCell(indicies, currPos, nextPos - 1, row, currCellIndex);
            if (cell != null && this.style != null)
                cell.a(this.style);
            currCellIndex = nextCellIndex;
        }
    }

    Cell createCell(byte[] indices, int originalPosition, int position, Row row, int cellIndex) throws Exception {
        return null;
    }

    int applyStyle(byte[] indices, int position, Cell cell, int bitMask) throws Exception {
        int styleId = ByteConverter.readInt(indices, position);
        Style style = this.context.getStyle(styleId, this.context.styleTable);
        // The cell's style is fetched on first use and then collects every later style record of
        // the same cell.
        if (this.style == null)
            this.style = cell.getStyle(false);
        RecordValueUtil.applyStyleFlags(style, this.style, bitMask);
        position += 4;
        return position;
    }

    int applyCustomStyle(byte[] indices, int position, Cell cell) {
        int id = ByteConverter.readInt(indices, position);
        if (this.lastId != id) {
            this.lastId = id;
            this.lastInfo = this.context.getCustomStyle(id);
        }
        CustomStyleInfo info = this.lastInfo;
        if (info != null) {
            String name = info.name;
            if (!StringUtil.isNullOrEmpty(name)) {
                if (this.style == null)
                    this.style = cell.getStyle(false);
                this.style.setCustom(name, true);
            }
        }
        position += 4;
        return position;
    }

    int applyValueBytes(byte[] indices, int position, Cell cell) {
        int id = ByteConverter.readInt(indices, position);
        byte[] bytes = this.context.getValueBytes(id, cell.getRow(), cell.getColumn());
        if (bytes != null)
            cell.a(bytes, cell.getValue(), false);
        position += 4;
        return position;
    }

    int applyRecordText(byte[] indices, int position, Cell cell) {
        int id = ByteConverter.readInt(indices, position);
        // Any failure while looking up or encoding the title is ignored, and the position still
        // moves on by 4, so the rest of the record is still read.
        try {
            ShapeRecord2 rec2 = this.context.getRecord(id);
            if (rec2 != null && !StringUtil.isNullOrEmpty(rec2.title)) {
                String title = rec2.title;
                TextRecordEncoder encoder = this.context.reader.createFormulaParser();
                encoder.setCellData(this.cells.e);
                encoder.prepare();
                encoder.row = cell.getRow();
                encoder.column = (short)cell.getColumn();
                byte[] bytes = encoder.encode(title);
                if (bytes != null)
                    cell.a(bytes, cell.getValue(), encoder.isVolatile);
            }
        } catch (Exception e) {}
        position += 4;
        return position;
    }

    int applyRichText(byte[] indices, int position, Cell cell) throws Exception {
        CellRichText richText;
        int richTextPos = ByteConverter.readInt(indices, position);
        if ((richText = this.context.richTexts.find(richTextPos)) != null)
            richText.applyToCell(cell);
        position += 4;
        return position;
    }

    int applyComment(byte[] bytes, int i, Cell cell) throws Exception {
        int commentId = ByteConverter.readInt(bytes, i);
        NoteRecord note = this.context.getNote(commentId);
        if (note != null)
            note.attach(cell.getRow(), cell.getColumn());
        i += 4;
        return i;
    }

    /**
     * Types 2, 5 and 6 take 8 bytes and every other type takes 4; the return value is the position
     * just past the value. Type 6 becomes true when the stored double is nonzero.
     */
    int applyValueOfType(byte[] cellValue, int indexPos, Cell cell, byte dataType) throws Exception {
        int k = indexPos;
        switch (dataType) {
            case 2:
                cell.a(1, Double.valueOf(ByteConverter.readDouble(cellValue, indexPos)));
                k = indexPos + 8;
                break;
            case 3: {
                int langId = ByteConverter.readInt(cellValue, indexPos);
                // An id missing from styleRuns leaves the cell as it is. A formula cell gets only
                // the run's name; other cells get the run itself.
                if (this.context.styleRuns.containsKey(langId)) {
                    StyleRun run = (StyleRun)this.context.styleRuns.get(langId);
                    if (cell.isFormula()) {
                        cell.a(4, run.name);
                    } else {
                        cell.a(4, run, false);
                    }
                }
                k = indexPos + 4;
                break;
            }
            case 5: {
                DateTime date = RecordValueUtil.toDateTime(ByteConverter.readDouble(cellValue, indexPos));
                double i = CellsHelper.getDoubleFromDateTime(date, cell.getWorksheet().getWorkbook().getSettings().getDate1904());
                // A date whose serial number comes out negative under the workbook's 1900 or 1904
                // setting is stored as formatted text instead of a number.
                if (i < 0.0D) {
                    cell.a(4, formatDate(date));
                } else {
                    cell.a(1, Double.valueOf(i));
                }
                k = indexPos + 8;
                break;
            }
            case 6:
                cell.a(2, Boolean.valueOf((ByteConverter.readDouble(cellValue, indexPos) != 0.0D)));
                k = indexPos + 8;
                break;
            case 9:
                applyRichText(cellValue, indexPos, cell);
                k = indexPos + 4;
                break;
            default:
                k = indexPos + 4;
                break;
        }
        return k;
    }

    /**
     * Uses the format of the style gathered so far for this cell when its node kind is 3,
     * otherwise the default formatter. A style record read before the date therefore changes how
     * the date is written.
     */
    String formatDate(DateTime date) {
        if (this.style == null)
            return DateFormatter.format(date);
        LocaleSource localeSource = this.context.reader.workbook.getSettings().e();
        FormatNode node = localeSource.getFormat(this.style);
        if (node.getKind() == 3)
            return node.format(localeSource.getCulture(), 16, date)
                    .getText();
        return DateFormatter.format(date);
    }
}
