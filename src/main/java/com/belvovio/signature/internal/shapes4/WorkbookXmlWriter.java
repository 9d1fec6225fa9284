/*
 * Exports workbook cells as UTF-8 XML, handing off to XmlMapWriter when a map name is set and
 * otherwise wrapping every listed sheet in one root element. exportSheet clamps the requested area
 * to the sheet's data bounds and stores it in fields, together with the cells and row prefix. It
 * then picks writeTable, which writes one element per row with a child or attribute per cell, or
 * writeSheetRows, which reads header rows into a tree of ColumnNode names and nests each cell
 * under its ancestors. writeTable and writeSheetRows read that per-sheet state, so they only work
 * after exportSheet has set it. flush and dispose drop the workbook and options, so writeTo must
 * run before them.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.CastUtil;
import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.StringBuilderUtil;
import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.StringUtil;
import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.io.BinaryStream;

/**
 * Workbook writer that exports worksheets to XML.
 */
class WorkbookXmlWriter implements RecordWriter3 {
    private Workbook workbook;
    private XmlSaveOptions saveOptions;
    private Cells cells;
    private int endRow, startRow, endColumn, startColumn;
    private XmlWriter xmlWriter;
    private String rowPrefix;
    private ColumnNode[] columnNodes;

    WorkbookXmlWriter(Workbook workbook, SaveOptions options) {
        this.workbook = workbook;
        this.saveOptions = toXmlOptions(options);
    }

    /**
     * Options that already are XmlSaveOptions are used as they are; any other options are passed
     * to a new XmlSaveOptions through a.
     */
    private XmlSaveOptions toXmlOptions(SaveOptions options) {
        XmlSaveOptions o = CastUtil.tryCast(options, XmlSaveOptions.class);
        if (o == null) {
            o = new XmlSaveOptions();
            o.a(options);
        }

        return o;
    }

    /**
     * Releases resources held by the writer.
     */
    @Override
    public void flush() {
        this.workbook = null;
        this.saveOptions = null;
    }

    /**
     * Releases resources held by the writer.
     */
    @Override
    public void dispose() {
        this.workbook = null;
        this.saveOptions = null;
    }

    /**
     * Exports the workbook to the provided stream.
     *
     * @param stream destination stream
     * @throws Exception if export fails
     */
    @Override
    public void writeTo(BinaryStream stream) throws Exception {
        // The map path writes the whole stream itself and returns before any root element is
        // opened.
        if (saveOptions.getXmlMapName() != null) {
            XmlMapWriter writer = new XmlMapWriter(workbook, saveOptions.getXmlMapName(), stream);
            writer.write();
            return;
        }

        // A null index list means every sheet, from 0 to the worksheet count minus one.
        int[] sheetIndexes = saveOptions.getSheetIndexes();
        if (sheetIndexes == null) {
            // all indexes
            sheetIndexes = new int[workbook.getWorksheets().getCount()];
            for (int n = 0; n < sheetIndexes.length; n++) {
                sheetIndexes[n] = n;
            }
        }

        xmlWriter = new XmlWriter(stream, Encoding.getUTF8());
        xmlWriter.writeStartDocument();
        xmlWriter.writeStartElement("root");
        for (int n = 0; n < sheetIndexes.length; n++) {
            Worksheet sheet = workbook.getWorksheets().get(n);
            Cells c = sheet.getCells();
            // Sheets are written in the order listed, and a repeated index writes that sheet
            // again.
            exportSheet(sheetIndexes[n]);
        }

        xmlWriter.writeEndElement();
        xmlWriter.writeEndDocument();
        xmlWriter.close();
    }

    private void exportSheet(int sheetIndex) throws Exception {
        Worksheet sheet = workbook.getWorksheets().get(sheetIndex);
        // When f is false, each sheet is wrapped in a worksheet element carrying its name; when it
        // is true, there is no wrapper and rows take the sanitized sheet name instead.
        if (!this.saveOptions.f) {
            xmlWriter.writeStartElement("worksheet");
            xmlWriter.writeAttribute("name", sheet.getName());
        }

        cells = sheet.getCells();
        endColumn = endRow = -1;
        int minColumn = cells.getMinDataColumn(), minRow = cells.getMinDataRow();
        int maxRow = cells.getMaxDataRow(), maxColumn = cells.getMaxDataColumn();
        // Otherwise the requested area is clamped into the data bounds: asking for rows 0 to 100
        // when data spans rows 2 to 40 exports rows 2 to 40.
        if (saveOptions.getExportArea().b()) {
            startColumn = minColumn;
            startRow = minRow;
            endRow = maxRow;
            endColumn = maxColumn;
        } else {
            startColumn = saveOptions.getExportArea().StartColumn;
            if (startColumn < minColumn) {
                startColumn = minColumn;
            }

            startRow = saveOptions.getExportArea().StartRow;
            if (startRow < minRow) {
                startRow = minRow;
            }

            endRow = saveOptions.getExportArea().EndRow;
            if (endRow > maxRow) {
                endRow = maxRow;
            }

            endColumn = saveOptions.getExportArea().EndColumn;
            if (endColumn > maxColumn)
            {
                endColumn = maxColumn;
            }
        }

        // A negative end row or column after clamping yields only the closing of the wrapper, if
        // one was opened.
        if (endRow < 0 || endColumn < 0) {
            if (!this.saveOptions.f) {
                xmlWriter.writeEndElement();
            }
            return;
        }

        rowPrefix = saveOptions.f ? sanitizeName(workbook.getWorksheets().get(sheetIndex).getName()) : "Row ";

        if (this.saveOptions.e) {
            writeSheetRows(sheetIndex);
        } else {
            writeTable();
        }

        if (!this.saveOptions.f) {
            xmlWriter.writeEndElement();
        }
    }

    /**
     * Keeps characters above 0x100, letters, digits, '-', '.' and '_', and drops the rest, so "3rd
     * Qtr!" becomes "3rdQtr" and then "_3rdQtr"; "!!!" gives an empty string.
     */
    private static String sanitizeName(String name) {
        StringBuilder sb = new StringBuilder();
        for (char ch : name.toCharArray()) {
            if (ch > 0x100) {
                sb.append(ch);
            } else if (Character.isLetterOrDigit(ch)) {
                sb.append(ch);
            } else {
                switch (ch) {
                    case '-':
                    case '.':
                    case '_':
                        sb.append(ch);
                        break;
                }
            }
        }

        if (sb.length() > 0) {
            // An XML name may not start with a digit, hence the leading underscore.
            if (Character.isDigit(sb.charAt(0))) {
                // first char digit
                sb.insert(0, '_');
            }
        }

        return StringBuilderUtil.toText(sb);
    }

    private void writeTable() throws Exception {
        String[] columnNames = new String[endColumn - startColumn + 1];
        int startAt = startRow;
        if (saveOptions.hasHeaderRow()) {
            // read the header first
            RowCollection rows = cells.getRows();
            Row r = rows.a(startAt, true, false, false);
            if (r != null) {
                for (int n = 1; n <= columnNames.length; n++) {
                    Cell cell = r.getCellOrNull(startColumn + n - 1);
                    // Only string cells (type 5) name a column, and blank results fall back to
                    // ColumnN, where N counts from 1 at startColumn: with startColumn 3, column 3
                    // becomes "Column1".
                    columnNames[n - 1] = (cell != null && cell.getType() == 5) ? sanitizeName(cell.getStringValue()) : "Column" + n;
                    if (StringUtil.isBlank(columnNames[n - 1])) {
                        columnNames[n - 1] = "Column" + n;
                    }
                }
            } else {
                // set default column names
                for (int n = 1; n <= columnNames.length; n++) {
                    columnNames[n - 1] = "Column" + n;
                }
            }

            // The header row is consumed; when no data row follows it, one empty element per
            // column name is written and no row element is opened.
            startAt++;
            if (startAt > endRow) {
                // no data after header
                for (int n = 1; n <= columnNames.length; n++) {
                    xmlWriter.writeElement(columnNames[n - 1], null);
                }

                return;
            }
        } else {
            // set default column names
            for (int n = 1; n <= columnNames.length; n++) {
                columnNames[n - 1] = "Column" + n;
            }
        }

        RowCollection rows = cells.getRows();
        // The break assumes rows arrive in ascending index order, so every row after endRow is
        // skipped.
        for (int rowIndex = 0; rowIndex < rows.getCount(); rowIndex++) {
            Row r = rows.getRowByIndex(rowIndex);
            if (r.getIndex() > endRow) {
                break;
            }

            if (r.getIndex() < startAt) {
                continue;
            }

            xmlWriter.writeStartElement(rowPrefix);
            if (!saveOptions.f) {
                xmlWriter.writeAttribute("index", DateFormatter.format(r.getIndex()));
            }

            for (Cell c : (Iterable<Cell>) r) {
                if (c.getColumn() < startColumn) {
                    continue;
                }

                if (c.getColumn() > endColumn) {
                    break;
                }

                // With g set, each cell becomes an attribute of the row element instead of a child
                // element.
                if (this.saveOptions.g) {
                    xmlWriter.writeAttribute(columnNames[c.getColumn() - startColumn], c.getStringValue());
                } else {
                    xmlWriter.writeElement(columnNames[c.getColumn() - startColumn], c.getStringValue());
                }
            }

            xmlWriter.writeEndElement();
        }
    }

    private void writeNode(ColumnNode node, XmlWriter writer, int depth) throws Exception {
        // Opens ancestors not currently open at the level above first, one depth level up each,
        // so parents always precede their children.
        if (node.parent != null && columnNodes[depth - 1] != node.parent) {
            writeNode(node.parent, writer, depth - 1);
        }

        // columnNodes[depth] now records the open element at this level, which closeNode and later
        // writeNode calls compare against.
        writer.writeStartElement(node.name);
        node.visited = true;
        columnNodes[depth] = node;
    }

    /**
     * Writes one end element for each level, from depth upward, whose open node differs from the
     * matching ancestor of node, and stops at the first level that matches, at a level with
     * nothing open, or past the root.
     */
    private void closeNode(ColumnNode node, XmlWriter writer, int depth) throws Exception {
        if (depth < 0 || node == null || columnNodes[depth] == null) {
            return;
        }

        if (columnNodes[depth] != node) {
            closeNode(node.parent, writer, depth - 1);
            writer.writeEndElement();
        }
    }

    private void closeAll(XmlWriter writer) throws Exception {
        // Writes one end element per open ancestor level recorded in columnNodes and clears them.
        for (int depth = columnNodes.length - 1; depth >= 0; depth--) {
            if (columnNodes[depth] != null) {
                // The deepest level holds leaf elements, which are closed right after their text,
                // so only the levels above it get an end element here.
                if (depth < columnNodes.length - 1) {
                    writer.writeEndElement();
                }
                columnNodes[depth] = null;
            }
        }
    }

    private void writeSheetRows(int sheetIndex) throws Exception {
        Worksheet sheet = workbook.getWorksheets().get(sheetIndex);
        RowCollection rows = sheet.getCells().getRows();
        ColumnNode[] sheetNodes = new ColumnNode[this.endColumn - this.startColumn + 1];
        // Slot 0 starts as the sheet-name root with no parent; the other slots stay null until
        // header rows name them.
        sheetNodes[0] = new ColumnNode(sanitizeName(sheet.getName()), null);
        int startAt = startRow;

        // Each pass consumes one header row starting at startRow, so when the loop ends, startAt
        // is the first data row.
        while (hasUnresolvedColumns(sheetNodes)) {
            ColumnNode[] values = sheetNodes;
            RowCollection r = rows;
            int index = startAt;
            resolveColumns(values, r.a(index, true, false, false));
            startAt++;
        }

        // One level per header row consumed plus the root: a single header row gives length 2,
        // with the sheet node at depth 0 and the leaves at depth 1.
        columnNodes = new ColumnNode[startAt - startRow + 1];
        for (int index = 0; index < rows.getCount(); index++) {
            Row r = rows.getRowByIndex(index);
            if (r.getIndex() > endRow) {
                break;
            }

            if (r.getIndex() < startAt) {
                continue;
            }

            for (Cell c : (Iterable<Cell>) r) {
                if (c.getColumn() < startColumn) {
                    continue;
                }

                if (c.getColumn() > endColumn) {
                    break;
                }

                // Cells of type 3 produce no element.
                if (c.getType() != 3) {
                    // First close the open elements that are not on this cell's ancestor path,
                    // then open the missing ancestors and the leaf; neighbouring cells with the
                    // same parent share one open parent.
                    closeNode(sheetNodes[c.getColumn() - startColumn].parent, xmlWriter, columnNodes.length -2);
                    writeNode(sheetNodes[c.getColumn() - startColumn], xmlWriter, columnNodes.length - 1);
                    xmlWriter.writeString(c.getStringValue());
                    xmlWriter.writeEndElement();
                }
            }

            // Closing every level after each row means the next row reopens the sheet element, so
            // each data row becomes its own sheet-named element.
            closeAll(xmlWriter);
        }
    }

    private boolean hasUnresolvedColumns(ColumnNode[] values) {
        for (int n = 0; n < values.length; n++) {
            if (values[n] == null) {
                return true;
            }
        }

        return false;
    }

    private void resolveColumns(ColumnNode[] values, Row row) {
        for (int columnIndex = 0; columnIndex < values.length; columnIndex++) {
            // A resolved column followed by null slots starts a span running to the next resolved
            // column; slots filled here are non-null for the rest of the loop.
            if (values[columnIndex] != null && columnIndex + 1 < values.length && values[columnIndex + 1] == null) {
                int columns;
                for (columns = columnIndex + 2; columns < values.length && values[columns] == null; columns++) {
                }

                resolveRange(row, values, columnIndex, columns - 1);
            }
        }
    }

    private void resolveRange(Row row, ColumnNode[] values, int start, int end) {
        // The span's first column is both the parent and a slot to refine, so its new node becomes
        // a child of its old one.
        ColumnNode parent = values[start];
        Cell[] columnCells = new Cell[end - start + 1];
        int validCount = 0;
        for (int n = start; n <= end; n++) {
            Cell cell = row == null ? null : row.getCellOrNull(n + startColumn);
            if (cell != null && cell.getType() == 5) {
                validCount++;
            }

            columnCells[n - start] = cell;
        }

        // With some string cells present, only those cells and the start column get nodes, while
        // other columns stay null for the next header row: cells [null, "Qty", 5] over slots 0 to
        // 2 give Column1, Qty and null.
        if (validCount != 0) {
            for (int n = start; n <= end; n++) {
                Cell cell = columnCells[n - start];
                if (cell != null && cell.getType() == 5) {
                    values[n] = new ColumnNode(sanitizeName(cell.getStringValue()), parent);
                    if (StringUtil.isBlank(values[n].name)) {
                        values[n].name = "Column" + (n + 1);
                    }
                } else if (n == start) {
                    values[n] = new ColumnNode("Column" + (n + 1), parent);
                }
            }
        } else {
            // With no string cells, or with no row at all, every slot in the span gets a default
            // ColumnN name under the parent, which resolves the whole span.
            for (int n = start; n <= end; n++) {
                values[n] = new ColumnNode("Column" + (n + 1), parent);
            }
        }
    }
}
