/*
 * Reads a chart's embedded worksheet XML into a ChartDataWorksheet and writes one back. Reading
 * parses each depth-1 worksheet element, applies sheet visibility, loads every referenced table
 * part through ChartWorksheetWriter, and copies the parsed sections into the worksheet's
 * MathLayoutProperties. Writing first emits a table part and relationship for each range that
 * passes isStringColumn. It then regroups all cells by row, copies formatting values onto a new
 * Worksheet2 and writes it as the worksheet element between startWriting and endWriting.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColumnCollection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionalFormatting;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RelationshipReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SpreadsheetRow;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableParts;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Worksheet2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.slides.internal.opc.PartNumbering;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.TablePart;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class WorksheetSerializer extends ChartPartBase
{
    /**
     * Each matching element is handled in full, so a second depth-1 worksheet element would
     * overwrite the formatting set by the first; parse must come before the loop and endParse
     * after it.
     */
    final void readWorksheet(ChartDataWorksheet slide)
    {
        parse(new String[0]);

        while (getXmlReader().moveNext())
        {
            if (getXmlReader().getDepth() == 1 && "worksheet".equals(getXmlReader().getLocalName()))
            {
                Worksheet2 worksheetData = new Worksheet2(getXmlReader());
                RelationshipCollection relationships = getContext().getRelationships();
                // Visibility is filled from the same parsed Worksheet2 before any table is read.
                SheetVisibilityApplier.fillVisibility(slide.getSheetDataReader(), worksheetData, getContext());

                // A worksheet without table parts leaves this null; otherwise each reference is
                // resolved by its relationship id to a part, and the tables in that part are read
                // into the worksheet.
                if (worksheetData.getTableParts() != null)
                {
                    for (RelationshipReference tablePartRef : worksheetData.getTableParts().getTableParts())
                    {
                        ((new ChartWorksheetWriter(relationships.getById(tablePartRef.getId()).getPart(), getContext()))).readTables(slide);
                    }
                }

                // Every section is assigned unconditionally, so a section missing from the XML
                // replaces any earlier value with whatever the parsed getter returns.
                MathLayoutProperties formatting = slide.getFormatting();
                formatting.setAutoFilter(worksheetData.getAutoFilter());
                formatting.setCellWatches(worksheetData.getCellWatches());
                formatting.setColBreaks(worksheetData.getColBreaks());
                formatting.setCols(worksheetData.getCols());
                formatting.setConditionalFormatting(worksheetData.getConditionalFormatting());
                formatting.setControls(worksheetData.getControls());
                formatting.setCustomProperties(worksheetData.getCustomProperties());
                formatting.setCustomSheetViews(worksheetData.getCustomSheetViews());
                formatting.setDataConsolidate(worksheetData.getDataConsolidate());
                formatting.setDataValidations(worksheetData.getDataValidations());
                formatting.setDimension(worksheetData.getDimension());
                formatting.setDrawing(worksheetData.getDrawing());
                formatting.setHeaderFooter(worksheetData.getHeaderFooter());
                formatting.setHyperlinks(worksheetData.getHyperlinks());
                formatting.setIgnoredErrors(worksheetData.getIgnoredErrors());
                formatting.setLegacyDrawing(worksheetData.getLegacyDrawing());
                formatting.setLegacyDrawingHF(worksheetData.getLegacyDrawingHF());
                formatting.setMergeCells(worksheetData.getMergeCells());
                formatting.setOleObjects(worksheetData.getOleObjects());
                formatting.setPageMargins(worksheetData.getPageMargins());
                formatting.setPageSetup(worksheetData.getPageSetup());
                formatting.setPhoneticPr(worksheetData.getPhoneticPr());
                formatting.setPicture(worksheetData.getPicture());
                formatting.setPrintOptions(worksheetData.getPrintOptions());
                formatting.setProtectedRanges(worksheetData.getProtectedRanges());
                formatting.setRowBreaks(worksheetData.getRowBreaks());
                formatting.setScenarios(worksheetData.getScenarios());
                formatting.setSheetCalcPr(worksheetData.getSheetCalcPr());
                formatting.setSheetFormatPr(worksheetData.getSheetFormatPr());
                formatting.setSheetPr(worksheetData.getSheetPr());
                formatting.setSheetProtection(worksheetData.getSheetProtection());
                formatting.setSheetViews(worksheetData.getSheetViews());
                formatting.setSmartTags(worksheetData.getSmartTags());
                formatting.setSortState(worksheetData.getSortState());
                formatting.setWebPublishItems(worksheetData.getWebPublishItems());
                formatting.setExtLst(worksheetData.getExtLst());
            }
        }
        endParse();
    }

    /**
     * Despite the name, this checks one row: the range's header (first) row, which getEndColumn
     * holds (see ChartDataWorkbook), across every looped column except the start column. It
     * returns false on the first cell whose type code is not 3.
     */
    private boolean isStringColumn(ChartDataRange dataRange)
    {
        // Worked example: with start 0 and end 2, i = 0 is skipped and the loop checks getCell(2,
        // 1) and getCell(2, 2). When the start column is greater than the end column the loop
        // never runs and the method returns true.
        for (int i = dataRange.getStartColumn(); i <= dataRange.getEndColumn(); i++)
        {
            if (i != dataRange.getStartColumn() &&
                    (dataRange.getWorksheet().getSheetDataReader().getCell(dataRange.getEndColumn(), i).getType() != 3))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * The steps run in a fixed order: table parts, then rows, then formatting values, then the
     * single writeElements call, all inside startWriting and endWriting.
     */
    final void writeWorksheet(ChartDataWorksheet slide)
    {
        startWriting();
        Worksheet2 worksheetData = new Worksheet2();
        MathLayoutProperties formatting = slide.getFormatting();

        // The table parts element is added whenever the sheet has columns, even if no range
        // qualifies and it stays empty.
        if (slide.getSheetDataReader().getColumnCount() > 0)
        {
            TableParts tableParts = worksheetData.addTableParts();
            Iterator iterator = slide.getTableParts().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    ChartDataRange range = (ChartDataRange)iterator.next();
                    // A range whose checked header cells are not all type 3 gets no table part.
                    if (!isStringColumn(range)) {
                        continue;
                    }

                    // The new part's name comes from the table pattern and a FormatInfo whose
                    // getNextTableFileNumber asks the write context for its next number; the id
                    // joins the context's identity hash with fixed text.
                    RelationshipPart tablePart = getWriteContext().getPackage().createPart("/xl/tables/table{0}.xml", new PartNumbering.FormatInfo() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(WorksheetSerializer.this.getWriteContext()) +
                                    "Aspose.Slides.XlsxSerialization.XlsxSerializationContext.GetNextTableFileNumber()";
                        }

                        @Override
                        public int getNextTableFileNumber() {
                            return WorksheetSerializer.this.getWriteContext().getNextTableFileNumber();
                        }
                    }, new TablePart());
                    // The table content is written into the part before the relationship to it is
                    // added.
                    new ChartWorksheetWriter(tablePart, getWriteContext()).writeTable(range);

                    // The relationship id stored in tableParts is what readWorksheet later
                    // resolves with getById to find this table.
                    PackageRelationship relationship = getPackage().getRelationships().addPartRelationship(tablePart);
                    tableParts.addTablePart().setRelationshipId(relationship.getRelationshipId());
                }
            }
            finally
            {
                if (TypeHelper.is(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }
        }

        // Regroup the cells by one-based row index, then by column
        SortedList sortedList = new SortedList();
        // The sheet's rows are held as three nested SortedList levels whose innermost values are
        // cells, and all three levels are flattened here. For example, a cell with row 0 and
        // column 3 lands under key 1 and inner key 3.
        Iterator outerIterator = slide.getSheetDataReader().rows.getValues().iterator();
        try
        {
            while (outerIterator.hasNext())
            {
                Iterator middleIterator = ((SortedList)outerIterator.next()).getValues().iterator();
                try
                {
                    while (middleIterator.hasNext())
                    {
                        Iterator cellIterator = ((SortedList)middleIterator.next()).getValues().iterator();
                        try
                        {
                            while (cellIterator.hasNext())
                            {
                                ChartDataCell cell = (ChartDataCell)cellIterator.next();
                                // A row bucket is created the first time its key appears, so later
                                // cells in the same row join it.
                                if (!sortedList.containsKey(cell.getRow() + 1))
                                {
                                    sortedList.addItem(cell.getRow() + 1, new SortedList());
                                }

                                ((SortedList)sortedList.get_Item(cell.getRow() + 1)).addItem(cell.getColumn(), cell);
                            }
                        }
                        finally
                        {
                            if (TypeHelper.is(cellIterator, IDisposable.class))
                            {
                                ((IDisposable)cellIterator).dispose();
                            }
                        }
                    }
                }
                finally
                {
                    if (TypeHelper.is(middleIterator, IDisposable.class))
                    {
                        ((IDisposable)middleIterator).dispose();
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.is(outerIterator, IDisposable.class))
            {
                ((IDisposable)outerIterator).dispose();
            }
        }

        // Each key becomes one spreadsheet row that holds that bucket's cells.
        Iterator keyIterator = sortedList.getKeys().iterator();
        try
        {
            while (keyIterator.hasNext())
            {
                int rowIndex = TypeHelper.castTo(keyIterator.next(), int.class).intValue();
                SpreadsheetRow row = worksheetData.getSheetData().addRow();
                // The int index is widened and masked to its low 32 bits: 5 stays 5, while -1
                // would become 4294967295.
                row.setRowIndex(rowIndex & 4294967295L);
                // Only the first cell in the bucket decides whether the row is hidden; hidden
                // state on later cells is ignored, and a row is never explicitly marked visible.
                if (((SortedList)sortedList.get_Item(rowIndex)).size() > 0
                        && ((ChartDataCell)((SortedList)sortedList.get_Item(rowIndex)).getValues().get_Item(0)).isHidden())
                {
                    row.setHidden(true);
                }

                Iterator cellIterator = ((SortedList)sortedList.get_Item(rowIndex)).getValues().iterator();
                try
                {
                    while (cellIterator.hasNext())
                    {
                        // Each cell gets a fresh cell element and is encoded with the write
                        // context.
                        CellValueCodec.writeCell((ChartDataCell)cellIterator.next(), row.addCell(), getWriteContext());
                    }
                }
                finally
                {
                    if (TypeHelper.is(cellIterator, IDisposable.class))
                    {
                        ((IDisposable)cellIterator).dispose();
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.is(keyIterator, IDisposable.class))
            {
                ((IDisposable)keyIterator).dispose();
            }
        }

        worksheetData.setDelimiterLayout(formatting.getDelimiterLayout());
        worksheetData.setFontMapping(formatting.getFontMapping());
        worksheetData.setBottomScript(formatting.getBottomScript());
        // Null column or conditional formatting lists are skipped; otherwise each entry is added
        // one at a time.
        if (formatting.getColumns() != null)
        {
            for (ColumnCollection column : formatting.getColumns())
            {
                worksheetData.addCol(column);
            }
        }

        if (formatting.getConditionalFormatting() != null)
        {
            for (ConditionalFormatting conditionalFormatting : formatting.getConditionalFormatting())
            {
                worksheetData.addConditionalFormatting(conditionalFormatting);
            }
        }

        worksheetData.setDecorations(formatting.getDecorations());
        worksheetData.setColorScheme(formatting.getColorScheme());
        worksheetData.setSpaceLayout(formatting.getSpaceLayout());
        worksheetData.setLimitLayout(formatting.getLimitLayout());
        worksheetData.setBoxLayout(formatting.getBoxLayout());
        worksheetData.setOperatorSpacing(formatting.getOperatorSpacing());
        worksheetData.setLineBreak(formatting.getLineBreak());
        worksheetData.setOverlayLayout(formatting.getOverlayLayout());
        worksheetData.setMarkerLayout(formatting.getMarkerLayout());
        worksheetData.setKerning(formatting.getKerning());
        worksheetData.setMetadata(formatting.getMetadata());
        worksheetData.setNumeratorPadding(formatting.getNumeratorPadding());
        worksheetData.setWrapPolicy(formatting.getWrapPolicy());
        worksheetData.setIndentation(formatting.getIndentation());
        worksheetData.setTableLayout(formatting.getTableLayout());
        worksheetData.setAlignment(formatting.getAlignment());
        worksheetData.setTopScript(formatting.getTopScript());
        worksheetData.setStretchLayout(formatting.getStretchLayout());
        worksheetData.setScriptLayout(formatting.getScriptLayout());
        worksheetData.setTextLayout(formatting.getTextLayout());
        worksheetData.setMatrixLayout(formatting.getMatrixLayout());
        worksheetData.setGroupLayout(formatting.getGroupLayout());
        worksheetData.setDenominatorPadding(formatting.getDenominatorPadding());
        worksheetData.setAccentLayout(formatting.getAccentLayout());
        worksheetData.setFractionLayout(formatting.getFractionLayout());
        worksheetData.setEmphasis(formatting.getEmphasis());
        worksheetData.setSymbolRuns(formatting.getSymbolRuns());
        worksheetData.setGlyphRuns(formatting.getGlyphRuns());
        worksheetData.setAnchor(formatting.getAnchor());
        worksheetData.setPen(formatting.getPen());
        worksheetData.setRadicalLayout(formatting.getRadicalLayout());
        // The element name matches the depth-1 name that readWorksheet looks for.
        worksheetData.writeElements(null, getWriter(), "worksheet");
        endWriting();
    }

    public WorksheetSerializer(RelationshipPart part, PresentationContext context)
    {
        super(part, context);
    }

    /**
     * Besides setting up the part, this constructor immediately applies data points from the
     * workbook's data source table to the child nodes of the worksheet's formatting.
     */
    public WorksheetSerializer(RelationshipPart part, ChartWorkbookContext context, ChartDataWorksheet worksheet)
    {
        super(part, context);
        ChartSeriesApplier.applyDataPoints(part, worksheet.getWorkbook().getDataSourceTable(), worksheet.getFormatting().getChildNodes());
    }
}
