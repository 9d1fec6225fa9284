/*
 * Moves worksheet table definitions between the XML table part and ChartDataRange objects.
 * readTables walks the reader and builds a WorksheetTable from each table element. It stores that
 * table's attributes in the range's ShapeOptions builder and then adds the range to the
 * worksheet's table parts. writeTable reverses this: it rebuilds the column list from header cells
 * and copies the same ShapeOptions fields back onto a new table, which it writes out. Both methods
 * depend on one fixed pairing of table attributes to ShapeOptions properties, so a change to one
 * mapping must be mirrored in the other.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableColumnElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableGrid;
import com.belvovio.signature.internal.c.a.s.internal.markup2.WorksheetTable;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// Reads and writes worksheet part.
/// </summary>
class ChartWorksheetWriter extends ChartPartBase {
    /// <summary>
    /// Reads the table elements of the worksheet into its table parts.
    /// </summary>
    final void readTables(ChartDataWorksheet targetWorksheet) {
        this.beginReading();
        while (this.getReader().readNext()) {
            // Any node that is not of node type 1 with the name table is passed over.
            if (this.getReader().getNodeType() != 1 || !"table".equals(this.getReader().getName()))
                continue;
            WorksheetTable table = new WorksheetTable(this.getReader());
            ChartDataRange range = new ChartDataRange(targetWorksheet, table.getRef());
            ShapeOptions shapeStyles = range.getFormatBuilder();
            // Table attributes are stored in ShapeOptions properties with unrelated names, for
            // example autoFilter in FillSettings and comment in Title. writeTable reads them back
            // through the matching getters.
            shapeStyles.setFillSettings(table.getAutoFilter());
            shapeStyles.setTitle(table.getComment());
            shapeStyles.setZOrder(table.getConnectionId());
            shapeStyles.setHyperlink(table.getDataCellStyle());
            shapeStyles.setTop(table.getDataDxfId());
            shapeStyles.setDescription(table.getDisplayName());
            shapeStyles.setBottom(table.getHeaderRowBorderDxfId());
            shapeStyles.setCaption(table.getHeaderRowCellStyle());
            shapeStyles.setStrokeWidth(table.getHeaderRowCount());
            shapeStyles.setLeft(table.getHeaderRowDxfId());
            shapeStyles.setShapeId(table.getId());
            shapeStyles.setLocked(table.getInsertRow());
            shapeStyles.setFlipped(table.getInsertRowShift());
            shapeStyles.setName(table.getName());
            shapeStyles.setSelected(table.getPublished());
            shapeStyles.setLineSettings(table.getSortState());
            shapeStyles.setWidth(table.getTableBorderDxfId());
            // The column list is kept here on read, but writeTable does not restore it from this
            // property; it rebuilds the columns from the header cells instead.
            shapeStyles.setShadow(table.getTableColumns());
            shapeStyles.setTextBody(table.getTableStyleInfo());
            shapeStyles.setColorMode(table.getTableType());
            shapeStyles.setHeight(table.getTotalsRowBorderDxfId());
            shapeStyles.setTooltip(table.getTotalsRowCellStyle());
            shapeStyles.setRotation(table.getTotalsRowCount());
            shapeStyles.setRight(table.getTotalsRowDxfId());
            shapeStyles.setVisible(table.getTotalsRowShown());
            shapeStyles.setEffects(table.getExtLst());
            targetWorksheet.getTableParts().add(range);
        }
        this.finishReading();
    }

    /// <summary>
    /// Writes XML table definition part of the worksheet.
    /// </summary>
    /// <param name="range">Range of cells.</param>
    final void writeTable(ChartDataRange range) {
        this.beginWriting();
        WorksheetTable table = new WorksheetTable();
        ShapeOptions shapeStyles = range.getFormatBuilder();
        TableGrid grid = table.getTableColumns();
        long number = 1;
        int emptyColCount = 0;
        for (int columnx = range.getStartColumn(); columnx <= range.getStartRow(); columnx++) {
            ChartDataCell cell = range.getWorksheet().getSheetDataReader().getCell(range.getEndColumn(), columnx);
            // In each header name, every CRLF, LF or CR is replaced by _x000a_ and tabs become
            // spaces, so a two-line name such as Q1 and Sales becomes Q1_x000a_Sales.
            String escapedText = PatternCompiler.replaceAll(cell.getText(), "(\r\n)|[\n\r]", "_x000a_");
            String columnName;
            columnName = StringHelper.replace(escapedText, "\t", " ");
            // Empty header names are made distinct. The first becomes a single space, and later
            // ones become Column02, Column03 and so on, from the running count padded to two
            // digits. The cell text is also updated so that the sheet and the table agree.
            if (StringHelper.isEqual(columnName, StringHelper.EMPTY)) {
                columnName = " ";
                emptyColCount++;
                if (emptyColCount > 1)
                    columnName = StringHelper.format("Column{0:00}", new Object[]{emptyColCount});
                cell.setText(columnName);
            }
            TableColumnElement column = grid.addTableColumn();
            column.setName(columnName);
            // Column ids run 1, 2, 3 in loop order.
            column.setId(number++);
        }
        // The count is the last id assigned, read as an unsigned 32-bit value; four columns leave
        // number at 5, which gives a count of 4.
        grid.setCount((number & 0xFFFFFFFFL) - 1 & 0xFFFFFFFFL);
        table.setRef(range.toReference());
        table.setAutoFilter(shapeStyles.getFillSettings());
        table.setComment(shapeStyles.getTitle());
        table.setConnectionId(shapeStyles.getZOrder());
        table.setDataCellStyle(shapeStyles.getHyperlink());
        table.setDataDxfId(shapeStyles.getTop());
        table.setDisplayName(shapeStyles.getDescription());
        table.setHeaderRowBorderDxfId(shapeStyles.getBottom());
        table.setHeaderRowCellStyle(shapeStyles.getCaption());
        table.setHeaderRowCount(shapeStyles.getStrokeWidth());
        table.setHeaderRowDxfId(shapeStyles.getLeft());
        table.setId(shapeStyles.getShapeId());
        table.setInsertRow(shapeStyles.isLocked());
        table.setInsertRowShift(shapeStyles.isFlipped());
        table.setName(shapeStyles.getName());
        table.setPublished(shapeStyles.isSelected());
        table.setSortState(shapeStyles.getLineSettings());
        table.setTableBorderDxfId(shapeStyles.getWidth());
        table.setTableStyleInfo(shapeStyles.getTextBody());
        table.setTableType(shapeStyles.getColorMode());
        table.setTotalsRowBorderDxfId(shapeStyles.getHeight());
        table.setTotalsRowCellStyle(shapeStyles.getTooltip());
        table.setTotalsRowCount(shapeStyles.getRotation());
        table.setTotalsRowDxfId(shapeStyles.getRight());
        table.setTotalsRowShown(shapeStyles.isVisible());
        table.setExtLst(shapeStyles.getEffects());
        // Serializes the populated table as a table element through this part's writer, inside the
        // beginWriting and endWriting pair.
        table.writeXml(null, this.getWriter(), "table");
        this.endWriting();
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="ChartWorksheetWriter"/> class.
    /// </summary>
    /// <param name="relationshipPart">Relationship part of the chart.</param>
    /// <param name="context">Presentation context.</param>
    public ChartWorksheetWriter(RelationshipPart relationshipPart, PresentationContext context) {
        // Binds the writer to the chart's relationship part within a presentation context.
        super(relationshipPart, context);
    }

    /**
     * Same as the constructor above, but within a chart workbook context.
     */
    public ChartWorksheetWriter(RelationshipPart relationshipPart, ChartWorkbookContext workbookContext) {
        super(relationshipPart, workbookContext);
    }
}
