/*
 * Writes tables as OpenDocument XML, driven by visitor callbacks for the start and end of tables,
 * rows and cells, in a style pass, a content pass or both, as the WriterContext flags say. Each
 * open table has a TableState2 on a stack, so nested tables keep their own column widths and
 * current-cell cursor, and every call works on the top entry. Table, column and row style names
 * are built from counters kept in the context, and cell names come from the shared
 * StyleNameGenerator. The content pass writes empty cells for placeholder slots and covered cells
 * after spanned ones. Tables rejected by the text-box and filter checks still get a stack entry
 * but produce no output.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class OdtTableVisitor
{
    private WriterContext context;
    private StyleNameGenerator cellStyles;
    private OdfStyleWriter styleWriter;
    /**
     * One state per table being visited; a nested table pushes on top, and the outer table's state
     * is back on top once it pops.
     */
    private Stack2<TableState2> stack = new Stack2<TableState2>();

    OdtTableVisitor(WriterContext context, StyleNameGenerator cellStyles, OdfStyleWriter styleWriter)
    {
        this.context = context;
        this.cellStyles = cellStyles;
        this.styleWriter = styleWriter;
    }

    /**
     * Returns 1 for a table without child nodes, after finishing it and without pushing any state;
     * otherwise returns 0.
     */
    final int visitTableStart(Table table) throws Exception
    {
        if (!table.hasChildNodes())
        {
            context.finishNode(table, null);
            return 1;
        }

        // Pushed before the skip check so that visitTableEnd, which always pops, stays balanced
        // for skipped tables as well.
        this.stack.push(new TableState2(table, 2));
        if (shouldSkipTable(table))
        {
            return 0;
        }

        // Column widths have to be calculated before either pass reads them.
        currentState().calculate();
        int[] widths = currentState().getColumnWidths();
        if (context.isWritingStyles())
        {
            writeTableStyles(table, widths);
        }

        if (context.isWritingContent())
        {
            writeColumnElements(widths);
        }
        return 0;
    }

    private void writeColumnElements(int[] widths)
    {
        // Leaves table:table open; visitTableEnd writes its closing tag after all the rows.
        context.getWriter().writeStartElement("table:table");
        context.getWriter().writeAttribute("table:style-name", nextTableName());
        // Writes one table:table-column per computed width, each taking the next Column name.
        for (int i = 0; i < widths.length; ++i)
        {
            context.getWriter().writeEmptyElementWithAttribute("table:table-column", "table:style-name", nextColumnName());
        }
    }

    private void writeTableStyles(Table table, int[] widths)
    {
        writeTableStyle(table);
        writeColumnStyles(widths);
    }

    private void writeColumnStyles(int[] widths)
    {
        boolean allowAutoFit = currentState().getTable().getAllowAutoFit();
        for (int i = 0; i < widths.length; ++i)
        {
            styleWriter.writeStyleStart(nextColumnName(), "table-column");
            // When auto-fit is off, a second attribute pair sets style:use-optimal-column-width to
            // false; otherwise that pair is null.
            this.context.getWriter().writeEmptyElementWithAttributes("style:table-column-properties", "style:column-width", this.context.formatTwips(widths[i]), allowAutoFit ? (String)null : "style:use-optimal-column-width", allowAutoFit ? (BooleanValue2)null : new BooleanValue2(false));
            this.context.getWriter().writeEndElement("style:style");
        }

    }

    private void writeTableStyle(Table table)
    {
        styleWriter.writeStyleStart(nextTableName(), "table");
        styleWriter.writeParagraphMasterPage((String)null, false, true);
        writeTableProperties(table);
        context.getWriter().writeEndElement("style:style");
    }

    private void writeTableProperties(Table table)
    {
        // Per-table property attributes are written before the table-properties element opens.
        writePropertyAttributes(table.zzWco());
        OpenDocumentXmlWriter writer = context.getWriter();
        writer.writeStartElement("style:table-properties");
        writer.writeAttribute("table:align", AlignmentConverter.toTableAlign(table.getAlignment()));
        writer.writeAttribute("style:width", context.formatTwips(currentState().getTableWidth()));
        // style:rel-width is added only when the preferred width passes zzZLQ, formatted as a
        // percent of its value.
        if (table.getPreferredWidth().zzZLQ())
        {
            writer.writeAttribute("style:rel-width", WriterContext.formatPercent(table.getPreferredWidth().getValue()));
        }

        writer.writeAttribute("fo:margin-left", computeLeftMargin());
        Object direction;
        // The writing mode comes from the first row's attribute 4380, read as a Boolean: true
        // gives rl-tb, false gives lr-tb, and a missing value writes nothing.
        if ((direction = table.getFirstRow().zzWco().lookup(4380)) != null)
        {
            writer.writeAttribute("style:writing-mode", ((Boolean)direction).booleanValue() ? "rl-tb" : "lr-tb");
        }
        writer.writeEndElement("style:table-properties");
    }

    private void writePropertyAttributes(TableAttributes attributes)
    {
        for (int i = 0; i < attributes.getCount(); ++i)
        {
            int attributeId = attributes.getKey(i);
            Object value;
            if ((value = attributes.getValueAt(i)) != null)
            {
                // Null values were skipped above; keys not listed write nothing. The two groups
                // differ only in the flag pair passed to writeTableProperty.
                switch (attributeId)
                {
                    case 5015:
                    case 4400:
                        this.context.writeTableProperty(attributeId, "table", false, true);
                        break;
                    case 4500:
                    case 4510:
                    case 4520:
                    case 4005:
                    case 4350:
                    case 5100:
                    case 5101:
                    case 5102:
                    case 5103:
                    case 5111:
                    case 4330:
                    case 4140:
                    case 4150:
                    case 4160:
                    case 4170:
                    case 4180:
                    case 4190:
                    case 4200:
                    case 4210:
                    case 4220:
                    case 4230:
                    case 4240:
                    case 4250:
                    case 4260:
                    case 4270:
                    case 4280:
                    case 4290:
                        this.context.writeTableProperty(attributeId, "table", true, false);
                }
            }
        }
    }

    final int visitTableEnd(Table table) throws Exception
    {
        // The closing tag is written only for tables that visitTableStart did not skip, but the
        // state is popped either way.
        if (!shouldSkipTable(table))
        {
            if (context.isWritingContent())
            {
                context.getWriter().writeEndElement("table:table");
            }
        }
        this.stack.pop();
        context.finishNode(table, null);
        return 0;
    }

    final int visitRowStart(Row row) throws Exception
    {
        if (shouldSkipTable(row.getParentTable()))
        {
            return 0;
        }

        currentState().startRow();
        if (context.isWritingStyles())
        {
            writeRowStyle(row);
        }

        if (context.isWritingContent())
        {
            writeRowOpen(row);
            // Each placeholder slot at the start of the row gets an empty table:table-cell and
            // moves the cursor on, so the first real cell lands in its own column.
            while (currentState().getCurrentCell().isPlaceholder())
            {
                context.getWriter().writeEmptyElement("table:table-cell");
                currentState().nextCell();
            }
        }
        return 0;
    }

    private void writeRowOpen(Row row)
    {
        OpenDocumentXmlWriter writer = context.getWriter();
        // A heading row gets its own table:table-header-rows wrapper, which visitRowEnd closes
        // after the row.
        if (row.zzWco().getHeadingFormat())
        {
            writer.writeStartElement("table:table-header-rows");
        }
        writer.writeStartElement("table:table-row");
        writer.writeAttribute("table:style-name", nextRowName());
    }

    private void writeRowStyle(Row row)
    {
        OpenDocumentXmlWriter writer = context.getWriter();
        styleWriter.writeStyleStart(nextRowName(), "table-row");
        TableAttributes rowProps = getRowProperties(row);
        boolean allowAutoFit = currentState().getTable().getAllowAutoFit();
        // The properties element is written only for a row that cannot flow, or when auto-fit is
        // off; otherwise the style stays empty.
        if (!isRowFlowable(rowProps) || !allowAutoFit)
        {
            writer.writeStartElement("style:table-row-properties");
            if (rowProps.get(4120) != null)
            {
                String value = context.formatTwips(rowProps.getHeightValue());
                // Height rule 1 gives a fixed row height and rule 0 a minimum height; any other
                // rule writes no height.
                if (rowProps.getHeightRule() == 1)
                {
                    writer.writeAttribute("style:row-height", value);
                } else if (rowProps.getHeightRule() == 0)
                {
                    writer.writeAttribute("style:min-row-height", value);
                }
            }

            if (!allowAutoFit)
            {
                writer.writeBooleanAttribute("style:use-optimal-row-height", false);
            }

            if (!rowProps.getAllowBreakAcrossPages())
            {
                writer.writeAttribute("fo:keep-together", "always");
            }
            writer.writeEndElement("style:table-row-properties");
        }
        writer.writeEndElement("style:style");
    }

    /**
     * Uses the original attributes when they exist and falls back to the row's own attributes.
     */
    private static TableAttributes getRowProperties(Row row)
    {
        TableAttributes attributes = row.zzWco();
        TableAttributes originaAttributes;
        if ((originaAttributes = attributes.getOriginalAttributes()) != null)
        {
            attributes = originaAttributes;
        }
        return attributes;
    }

    private static boolean isRowFlowable(TableAttributes attributes)
    {
        // Read as (no 4120 value or height rule 2) ? allowBreak : false, so a row flows only when
        // its height is unset or uses rule 2 and it may break across pages.
        return attributes.get(4120) == null || attributes.getHeightRule() == 2 ? attributes.getAllowBreakAcrossPages() : false;
    }

    final int visitRowEnd(Row row) throws Exception
    {
        if (!shouldSkipTable(row.getParentTable()) && context.isWritingContent())
        {
            OpenDocumentXmlWriter writer;
            (writer = context.getWriter()).writeEndElement("table:table-row");
            if (row.zzWco().getHeadingFormat())
            {
                writer.writeEndElement("table:table-header-rows");
            }
        }
        currentState().endRow();
        context.finishNode(row, null);
        return 0;
    }

    final int visitCellStart(Cell cell) throws Exception
    {
        if (shouldSkipTable(cell.getParentRow().getParentTable()))
        {
            return 0;
        }

        if (context.isWritingStyles())
        {
            writeCellStyle(cell);
        }

        if (context.isWritingContent())
        {
            currentState().getCurrentCell().getCell();
            this.writeCellOpen();
        }

        return 0;
    }

    private void writeCellOpen()
    {
        CellMergeState cq;
        // A slot with no cell writes nothing here, and visitCellEnd likewise writes no closing tag
        // for it.
        if ((cq = currentState().getCurrentCell()).getCell() != null)
        {
            // A vertical-merge value of 2 opens a covered-table-cell; any other value opens a real
            // cell, with span attributes only for spans above 1.
            if (cq.getRowProps().getVerticalMerge() != 2)
            {
                context.getWriter().writeStartElement("table:table-cell");
                context.getWriter().writeAttribute("table:style-name", cellStyles.getNextCellName());
                if (cq.getColumnSpan() > 1)
                {
                    context.getWriter().writeIntAttribute("table:number-columns-spanned", cq.getColumnSpan());
                }
                if (cq.getRowSpan() > 1)
                {
                    context.getWriter().writeIntAttribute("table:number-rows-spanned", cq.getRowSpan());
                }
            } else
            {
                context.getWriter().writeStartElement("table:covered-table-cell");
                context.getWriter().writeAttribute("table:style-name", cellStyles.getNextCellName());
            }
        }
    }

    private void writeCellStyle(Cell cell)
    {
        styleWriter.writeStyleStart(cellStyles.getNextCellName(), "table-cell");
        // Cell properties are written by a new CellStyleWriter inside the style:style element.
        CellStyleWriter cellWriter = new CellStyleWriter(context);
        cellWriter.writeCell(cell);
        context.getWriter().writeEndElement("style:style");
    }

    final int visitCellEnd(Cell cell) throws Exception
    {
        if (isCellInBody(cell))
        {
            CellMergeState cq = currentState().getCurrentCell();
            // The span is read before nextCell moves the cursor. Example: a cell spanning 3
            // columns closes itself and then writes 2 covered cells, moving the cursor 3 times in
            // all.
            int spanCount = cq.getColumnSpan();
            if (cq.getCell() != null)
            {
                context.getWriter().writeEndElement(cq.getRowProps().getVerticalMerge() != 2 ? "table:table-cell" : "table:covered-table-cell");
                currentState().nextCell();
            }

            for (int i = 1; i < spanCount; ++i)
            {
                context.getWriter().writeEmptyElement("table:covered-table-cell");
                currentState().nextCell();
            }
        }
        context.finishNode(cell, null);
        return 0;
    }

    private boolean isCellInBody(Cell cell) throws Exception
    {
        return !shouldSkipTable(cell.getParentRow().getParentTable()) && context.isWritingContent();
    }

    private String nextTableName()
    {
        // Increments the counter in the context and formats the new value; for example, a count of
        // 3 becomes Table4.
        context.setTableCount(context.getTableCount() + 1);
        return StringUtil.format("Table{0}", context.getTableCount());
    }

    private String nextColumnName()
    {
        // Same scheme as nextTableName, using the column counter.
        context.setColumnCount(context.getColumnCount() + 1);
        return StringUtil.format("Column{0}", context.getColumnCount());
    }

    private String nextRowName()
    {
        // Same scheme as nextTableName, using the row counter.
        context.setRowCount(context.getRowCount() + 1);
        return StringUtil.format("Row{0}", context.getRowCount());
    }

    private String computeLeftMargin()
    {
        // Starts from the free space, the available width in twips minus the table width. Example:
        // 468 points (9360 twips) minus a 7360-twip table leaves 2000.
        int leftMarginTW = ObjectUtil.pointsToTwips(this.computeAvailableWidth()) - this.currentState().getTableWidth();

        switch(this.currentState().getTable().getAlignment())
        {
            // Alignment 1 halves the free space, giving 1000 in the example, and alignment 2 keeps
            // all of it.
            case 1:
                leftMarginTW /= 2;
                break;
            case 2:
                break;
            // Any other alignment ignores the free space and uses the smallest left indent among
            // the table (when key 4340 is present) and each of its rows.
            default:
                Table table = this.currentState().getTable();
                leftMarginTW = 2147483647;
                if (table.zzWco().lookup(4340) != null)
                {
                    leftMarginTW = Math.min(table.zzWco().getLeftIndent(), 2147483647);
                }

                Row row;
                for(row = table.getFirstRow(); row != null; row =(Row)row.zzWhN())
                {
                    leftMarginTW = Math.min(row.zzWco().getLeftIndent(), leftMarginTW);
                }
                break;
        }

        return this.context.formatTwips(leftMarginTW);
    }

    private double computeAvailableWidth()
    {
        Table table;
        // When the parent node has type 7, it is a Cell, and the space is the cell width less its
        // left and right padding.
        if ((table = this.currentState().getTable()).zzWrx().getNodeType() == 7)
        {
            Cell cell;
            CellFormat cellFormat = (cell = (Cell)table.zzWrx()).getCellFormat();
            return cellFormat.getWidth() - cellFormat.getLeftPadding() - cellFormat.getRightPadding();
        }

        // Otherwise walks back from the table's type-2 ancestor through earlier sibling sections,
        // stopping at a section whose start is 2, one where zzXS4 is true, or one with no previous
        // Section.
        Section section = (Section)table.getAncestor(2);

        Section previousSection;
        while(section.getPageSetup().getSectionStart() != 2)
        {
            if (section.zzXS4())
            {
                break;
            }

            if ((previousSection = ObjectUtil.safeCast(section.getPreviousSibling(), Section.class)) != null)
            {
                section = previousSection;
            } else
            {
                break;
            }
        }

        PageSetup pageSetup = section.getPageSetup();
        // Each margin defaults to 1440/20 = 72 points and takes the page setup value only when
        // zzWRH holds key 2280 or 2290; a 612-point page with default margins gives 468.
        int defaultLeftMarginTB = 1440;
        double defaultLeftMargin = 1440 / 20.0;
        if (section.zzWRH().hasKey(2280))
        {
            defaultLeftMargin = pageSetup.getLeftMargin();
        }

        int defaultRightMarginTB = 1440;
        double defaultRightMargin = 1440 / 20.0;
        if (section.zzWRH().hasKey(2290))
        {
            defaultRightMargin = pageSetup.getRightMargin();
        }

        return pageSetup.getPageWidth() - defaultLeftMargin - defaultRightMargin;
    }

    private boolean shouldSkipTable(Table table) throws Exception
    {
        boolean insideOfTextbox = WriterContext.isInTextBox(table);
        // Output is possible only for a table inside a text box while text boxes are processed, or
        // outside one while the table filter is 3 or 4; every other case is skipped.
        if (this.context.processesTextBoxes() && insideOfTextbox || (this.context.getTableFilter() == 3 || this.context.getTableFilter() == 4) && !insideOfTextbox)
        {
            // Even then, a table directly under a Shape with visible content is skipped, and so is
            // any table when output is disabled or the filter is 6.
            if (table.getParentNode() instanceof Shape && ShapeWriter3.hasVisibleContent(ObjectUtil.safeCast(table.getParentNode(), Shape.class)))
            {
                return true;
            }

            return this.context.isTableOutputDisabled() || this.context.getTableFilter() == 6;
        } else
        {
            return true;
        }
    }

    private TableState2 currentState()
    {
        // Returns the innermost table's state; it needs an earlier push by visitTableStart.
        return this.stack.peek();
    }
}
