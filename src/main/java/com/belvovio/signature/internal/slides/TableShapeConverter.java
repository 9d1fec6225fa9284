/*
 * Builds a table shape on a shape collection from a parsed table element. createTable reads
 * placement and the column and row sizes from the referenced styles, adds the table, copies the
 * first/last/banding flags and looks up an optional table template; fillTableCells then walks
 * every row and cell. For each cell it gathers eight style lookups (drawing shape, whole table,
 * column banding, row banding, column, row, row default cell, cell) and passes them in that order
 * to applyStyleToCell, which applies parent styles first and ignores nulls. Each cell's paragraphs
 * are then rebuilt from its children and the frame's default portion format is pushed onto each
 * paragraph. All methods are static and share no state beyond KEYWORDS; the styles lookup supplies
 * every named style, list style and the logger.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableElement4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableRow;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableColumn;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableCell;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableCell4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RowProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColumnStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleReferences;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellStyleProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement;

import java.util.Iterator;

/**
 * Converts table elements into table shapes on a shape collection.
 */
class TableShapeConverter {

    private static final KeywordTable KEYWORDS = new KeywordTable("p", "list");

    /**
     * Creates a table shape from a table element.
     *
     * @param shapes       the target shape collection.
     * @param drawingShape the drawing shape with position and size.
     * @param tableElement the table element to convert.
     * @param styles       style lookup table.
     * @return the newly created table shape.
     */
    public static Shape createTable(ShapeCollection shapes, DrawingShape3 drawingShape,
            TableElement4 tableElement, StyleLookupTable styles) {
        if (shapes == null) {
            throw new ArgumentNullException("shapes");
        }
        if (tableElement == null) {
            throw new ArgumentNullException("tableElement");
        }
        // The SVG position and size strings are parsed into a rectangle, but only its X and Y
        // reach addTable; the table's size comes from the width and height arrays computed next.
        RectangleF2 bounds = MeasureUtils
                .parseRectangle(drawingShape.getSvgX(), drawingShape.getSvgY(), drawingShape.getSvgWidth(),
                        drawingShape.getSvgHeight()).toRectangleF();
        // Both arrays are computed before the table is added, so a column or row whose style or
        // properties entry is missing throws InvalidOperationException before any shape is
        // created.
        double[] columnWidths = computeColumnWidths(tableElement, styles);
        double[] rowHeights = computeRowHeights(tableElement, styles);
        Table table = (Table) shapes.addTable(bounds.getX(), bounds.getY(), columnWidths, rowHeights);
        // Preset 0 is set first; the six flags below are copied one-to-one from the table element
        // and are also read again by the banding resolvers.
        table.setStylePreset(0);
        table.setFirstRow(tableElement.isFirstRow());
        table.setFirstCol(tableElement.isFirstColumn());
        table.setLastRow(tableElement.isLastRow());
        table.setLastCol(tableElement.isLastColumn());
        table.setHorizontalBanding(tableElement.hasRowBanding());
        table.setVerticalBanding(tableElement.hasColumnBanding());
        // The template stays null when the style name is empty or absent from the document's table
        // templates; banding and whole-table styling are then skipped, while column, row and cell
        // styles still apply.
        TableStyle tableStyle = null;
        if (MeasureUtils.hasText(tableElement.getStyleName())) {
            if (styles.getDocumentStyles().getTableTemplates().containsKey(tableElement.getStyleName())) {
                tableStyle = (TableStyle) styles.getDocumentStyles().getTableTemplates()
                        .get_Item(tableElement.getStyleName());
            }
        }
        // fillTableCells writes into the table just added, so the returned shape is already
        // populated.
        fillTableCells(table, drawingShape, tableElement, tableStyle, styles);
        return table;
    }

    /**
     * Fills all cells of the table with content and formatting.
     */
    private static void fillTableCells(Table table, DrawingShape3 drawingShape, TableElement4 tableElement,
            TableStyle tableStyle, StyleLookupTable styles) {
        // The whole-table style comes from the template body: its content is cast to
        // StyleReferences and its style name is used, or the fallback name when that is null; it
        // stays null without a template or body.
        OdfStyle wholeTableStyle = null;
        if (tableStyle != null 
                && (tableStyle.getBody() != null)) {
            StyleReferences styleReferences = (StyleReferences) tableStyle.getBody().getContent();
            String wholeStyleKey = styleReferences.getStyleName();
            if (wholeStyleKey == null) {
                wholeStyleKey = styleReferences.getFallbackStyleName();
            }
            wholeTableStyle = StyleApplier2.findStyle(wholeStyleKey, styles);
        }
        // Rows are walked in document order; the row banding style depends only on the row index,
        // so it is resolved once per row instead of once per cell.
        for (int rowIndex = 0; rowIndex < tableElement.getRows().size(); rowIndex++) {
            OdfStyle rowBandingStyle = resolveRowStyle(rowIndex, tableElement, tableStyle, styles);
            TableRow row = (TableRow) ((NamedValue) tableElement.getRows().get_Item(rowIndex)).getValue();
            // A row contributes two styles, its own and the one named as its default cell style;
            // either is null when findStyle finds nothing and is then skipped.
            OdfStyle rowOwnStyle = StyleApplier2.findStyle(row.getStyleName(), styles);
            OdfStyle rowExtraStyle = StyleApplier2.findStyle(row.getDefaultCellStyleName(), styles);
            // The inner loop runs over this row's own cell count, and that same count decides
            // which cell is treated as the last column in resolveCellStyle.
            for (int colIndex = 0; colIndex < row.getCells().size(); colIndex++) {
                OdfStyle cellBandingStyle = resolveCellStyle(colIndex, tableElement, row, tableStyle, styles);
                // The column style comes from the table's column definition at the same index as
                // the cell.
                OdfStyle columnStyle = StyleApplier2.findStyle(
                        ((TableColumn) ((NamedValue) tableElement.getColumns().get_Item(colIndex)).getValue())
                                .getStyleName(),
                        styles);
                Cell cell = table.l0(colIndex, rowIndex);
                IGenericList children;
                OdfStyle cellStyle;
                NamedValue cellValue = (NamedValue) row.getCells().get_Item(colIndex);
                // A cell value is either a TableCell, from which only children and style are read,
                // or otherwise a TableCell4, which also supplies column and row spans narrowed to
                // int.
                if (TypeHelper.isOfType(cellValue.getValue(), TableCell.class)) {
                    TableCell tableCell = (TableCell) cellValue.getValue();
                    children = tableCell.getChildren();
                    cellStyle = StyleApplier2.findStyle(tableCell.getStyleName(), styles);
                } else {
                    TableCell4 tableCell = (TableCell4) cellValue.getValue();
                    children = tableCell.getChildren();
                    cellStyle = StyleApplier2.findStyle(tableCell.getStyleName(), styles);
                    cell.ql = (int) tableCell.getColumnSpan();
                    cell.l0 = (int) tableCell.getRowSpan();
                    cell.r2 = null;
                    if (cell.el()) {
                        cell.ql(false);
                    }
                }
                // Styles go from most general to most specific, ending with the cell's own style.
                // Plain setters such as margins and text anchor keep the last value written, so
                // later styles win there. Only the whole-table style passes true, which limits its
                // side borders to cells on the table's outer edges.
                applyStyleToCell(StyleApplier2.findStyle(drawingShape.getStyleName(), styles), cell, false, styles);
                applyStyleToCell(wholeTableStyle, cell, true, styles);
                applyStyleToCell(cellBandingStyle, cell, false, styles);
                applyStyleToCell(rowBandingStyle, cell, false, styles);
                applyStyleToCell(columnStyle, cell, false, styles);
                applyStyleToCell(rowOwnStyle, cell, false, styles);
                applyStyleToCell(rowExtraStyle, cell, false, styles);
                applyStyleToCell(cellStyle, cell, false, styles);
                TextFrame textFrame = (TextFrame) cell.getTextFrame();
                // Existing paragraphs are cleared first so the frame holds only paragraphs built
                // from this cell's children.
                textFrame.getParagraphs().clear();
                Iterator iterator = children.iterator();
                try {
                    while (iterator.hasNext()) {
                        NamedValue element = (NamedValue) iterator.next();
                        // Each child is dispatched by its name's position in KEYWORDS: 0 goes to
                        // addContainerContent, 1 to addListContent, and anything else is logged
                        // with level 1 and skipped, so unknown content does not stop the
                        // conversion.
                        switch (KEYWORDS.indexOf(element.getName())) {
                            case 0:
                                addContainerContent((OdfTextContainer) element.getValue(), drawingShape,
                                        textFrame, styles);
                                break;
                            case 1:
                                addListContent((ListElement2) element.getValue(), drawingShape,
                                        textFrame, styles);
                                break;
                            default:
                                styles.getLogger().log(
                                        StringHelper.format("Unknown table content element: {0}",
                                                new Object[]{element.getName()}),
                                        1);
                                break;
                        }
                    }
                } finally {
                    // The iterator is disposed in the finally block even when a child conversion
                    // throws, provided it implements IDisposable.
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
                // Runs after the content loop so the default portion format reaches the paragraphs
                // just created.
                applyDefaultPortionFormat(cell);
            }
        }
    }

    /**
     * Adds a text container (paragraph) into a table cell text frame.
     */
    private static void addContainerContent(OdfTextContainer container, DrawingShape3 drawingShape,
            TextFrame textFrame, StyleLookupTable styles) {
        // The single container is wrapped in a one-element array because createParagraphs takes an
        // array; the z-index wrapper is built the same way as in addListContent.
        NamedIndex zIndex = NamedIndex.of(drawingShape.getZIndex(), 0xa);
        TextFrameStyleApplier.createParagraphs(
                textFrame,
                new OdfTextContainer[]{container},
                styles,
                zIndex);
    }

    /**
     * Adds a list into a table cell text frame.
     */
    private static void addListContent(ListElement2 listElement, DrawingShape3 drawingShape,
            TextFrame textFrame, StyleLookupTable styles) {
        // A list whose style name is not among the list styles keeps a null listStyle, and both
        // header and body are still rendered with it.
        ListStyleElement listStyle = null;
        if (styles.getListStyles().containsKey(listElement.getStyleName())) {
            listStyle = (ListStyleElement) styles.getListStyles().get_Item(listElement.getStyleName());
        }
        NamedIndex zIndex = NamedIndex.of(drawingShape.getZIndex(), 0xa);
        // The header is applied only when present, and before the body is rendered into the same
        // frame.
        if (listElement.getHeader() != null) {
            ListHeaderApplier.applyListHeader(textFrame, listElement, listStyle, styles,
                    zIndex);
        }
        // A new ShapeTextContext is built from the drawing shape for each list; the literal 1 and
        // the shared z-index wrapper are passed through unchanged.
        ListElementRenderer.renderListElement(textFrame,
                new ShapeTextContext(drawingShape),
                listElement,
                listStyle,
                1,
                styles,
                zIndex);
    }

    /**
     * Resolves the cell banding style based on column position and table style attributes.
     */
    private static OdfStyle resolveCellStyle(int colIndex, TableElement4 tableElement, TableRow row,
            TableStyle tableStyle, StyleLookupTable styles) {
        // Branches are tried in order and the first match wins: first column (flag set, template
        // part present, index 0), then last column (flag set, part present, index equals this
        // row's cell count minus one), then parity banding. Example with four cells, both edge
        // flags and banding on: index 0 gets FirstColumn, 3 gets LastColumn, 1 gets OddColumns and
        // 2 gets EvenColumns.
        String cellBandingName = null;
        OdfStyle cellBandingStyle = null;
        if (tableStyle != null) {
            if (tableElement.isFirstColumn() && tableStyle.getFirstColumn() != null
                    && colIndex == 0) {
                // Each template part names a style directly or through a fallback; the fallback is
                // read only when the direct name is null, and findStyle may still yield null.
                cellBandingName = tableStyle.getFirstColumn().getStyleName();
                if (cellBandingName == null) {
                    cellBandingName = tableStyle.getFirstColumn().getFallbackStyleName();
                }
                cellBandingStyle = StyleApplier2.findStyle(cellBandingName, styles);
            } else if (tableElement.isLastColumn() && tableStyle.getLastColumn() != null
                    && colIndex == row.getCells().size() - 1) {
                cellBandingName = tableStyle.getLastColumn().getStyleName();
                if (cellBandingName == null) {
                    cellBandingName = tableStyle.getLastColumn().getFallbackStyleName();
                }
                cellBandingStyle = StyleApplier2.findStyle(cellBandingName, styles);
            } else if (tableElement.hasColumnBanding()) {
                if (colIndex % 2 == 0 && tableStyle.getEvenColumns() != null) {
                    cellBandingName = tableStyle.getEvenColumns().getStyleName();
                    if (cellBandingName == null) {
                        cellBandingName = tableStyle.getEvenColumns().getFallbackStyleName();
                    }
                    cellBandingStyle = StyleApplier2.findStyle(cellBandingName, styles);
                } else if (tableStyle.getOddColumns() != null) {
                    cellBandingName = tableStyle.getOddColumns().getStyleName();
                    if (cellBandingName == null) {
                        cellBandingName = tableStyle.getOddColumns().getFallbackStyleName();
                    }
                    cellBandingStyle = StyleApplier2.findStyle(cellBandingName, styles);
                }
            }
        }
        // Null means no banding style applies, which applyStyleToCell treats as a no-op.
        return cellBandingStyle;
    }

    /**
     * Resolves the row banding style based on row position and table style attributes.
     */
    private static OdfStyle resolveRowStyle(int rowIndex, TableElement4 tableElement,
            TableStyle tableStyle, StyleLookupTable styles) {
        // Mirrors resolveCellStyle for rows, except the last row is measured against the table's
        // row count. Example: five rows with first, last and banding flags on give index 0
        // FirstRow, 4 LastRow, 1 and 3 OddRows, 2 EvenRows.
        String rowBandingName = null;
        OdfStyle rowBandingStyle = null;
        if (tableStyle != null) {
            if (tableElement.isFirstRow() && tableStyle.getFirstRow() != null
                    && rowIndex == 0) {
                rowBandingName = tableStyle.getFirstRow().getStyleName();
                if (rowBandingName == null) {
                    rowBandingName = tableStyle.getFirstRow().getFallbackStyleName();
                }
                rowBandingStyle = StyleApplier2.findStyle(rowBandingName, styles);
            } else if (tableElement.isLastRow() && tableStyle.getLastRow() != null
                    && rowIndex == tableElement.getRows().size() - 1) {
                rowBandingName = tableStyle.getLastRow().getStyleName();
                if (rowBandingName == null) {
                    rowBandingName = tableStyle.getLastRow().getFallbackStyleName();
                }
                rowBandingStyle = StyleApplier2.findStyle(rowBandingName, styles);
            } else if (tableElement.hasRowBanding()) {
                if (rowIndex % 2 == 0 && tableStyle.getEvenRows() != null) {
                    rowBandingName = tableStyle.getEvenRows().getStyleName();
                    if (rowBandingName == null) {
                        rowBandingName = tableStyle.getEvenRows().getFallbackStyleName();
                    }
                    rowBandingStyle = StyleApplier2.findStyle(rowBandingName, styles);
                } else if (tableStyle.getOddRows() != null) {
                    rowBandingName = tableStyle.getOddRows().getStyleName();
                    if (rowBandingName == null) {
                        rowBandingName = tableStyle.getOddRows().getFallbackStyleName();
                    }
                    rowBandingStyle = StyleApplier2.findStyle(rowBandingName, styles);
                }
            }
        }
        return rowBandingStyle;
    }

    /**
     * Applies a cell style to a table cell, handling inheritance and boundary borders.
     */
    private static void applyStyleToCell(OdfStyle style, Cell cell, boolean applyBoundaryBorders,
            StyleLookupTable styles) {
        // A null style leaves the cell unchanged, so callers can pass every lookup result without
        // checking it.
        if (style != null) {
            // The parent chain is applied first so this style's own properties are written
            // afterwards and take precedence; parents get false for boundary borders even when the
            // child is the whole-table style.
            if (MeasureUtils.hasText(style.getParentStyleName())) {
                applyStyleToCell(StyleApplier2.findStyle(style.getParentStyleName(), styles), cell, false, styles);
            }
            // Property groups are read in a fixed order, graphic, paragraph, then table-cell, so
            // table-cell values can replace fill, anchor and margins set from graphic properties.
            GraphicProperties2 graphicProperties = MeasureUtils.findNamedObject(
                    GraphicProperties2.class,
                    "graphic-properties",
                    style.getProperties());
            if (graphicProperties != null) {
                FillFormatApplier.applyFill(cell.getCellFormat().getFillFormat(), graphicProperties, styles);
                // The anchor is set whenever graphic properties exist, so an unmapped alignment
                // resets it to 0 instead of keeping a parent's value.
                cell.setTextAnchorType(toTextAnchor(graphicProperties.getTextAreaVerticalAlign()));
                // Each padding is written only when its string is non-empty, so a missing padding
                // keeps the value left by an earlier style.
                if (MeasureUtils.hasText(graphicProperties.getPaddingLeft())) {
                    cell.setMarginLeft(MeasureUtils.parseLength(graphicProperties.getPaddingLeft()));
                }
                if (MeasureUtils.hasText(graphicProperties.getPaddingTop())) {
                    cell.setMarginTop(MeasureUtils.parseLength(graphicProperties.getPaddingTop()));
                }
                if (MeasureUtils.hasText(graphicProperties.getPaddingRight())) {
                    cell.setMarginRight(MeasureUtils.parseLength(graphicProperties.getPaddingRight()));
                }
                if (MeasureUtils.hasText(graphicProperties.getPaddingBottom())) {
                    cell.setMarginBottom(MeasureUtils.parseLength(graphicProperties.getPaddingBottom()));
                }
            }
            ParagraphProperties2 paragraphProperties = MeasureUtils.findNamedObject(
                    ParagraphProperties2.class,
                    "paragraph-properties",
                    style.getProperties());
            if (paragraphProperties != null) {
                // Border updates from paragraph properties sit between the ql() and ic() calls on
                // the same cell format object.
                CellFormat cellFormat = (CellFormat) cell.getCellFormat();
                cellFormat.ql();
                // The shorthand border is written to all four sides first; the per-side values
                // below then override it where present.
                if (MeasureUtils.hasText(paragraphProperties.getBorder())) {
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderLeft(),
                            paragraphProperties.getBorder(), false, styles);
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderTop(),
                            paragraphProperties.getBorder(), false, styles);
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderRight(),
                            paragraphProperties.getBorder(), false, styles);
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderBottom(),
                            paragraphProperties.getBorder(), false, styles);
                }
                // With boundary borders on, a side border is applied only at the table edge: top
                // when the cell's first row index is 0, left when its first column index is 0,
                // bottom and right when e1() and n6() equal the row and column counts from r2().
                // With the flag off, any non-empty side border is applied.
                if (MeasureUtils.hasText(paragraphProperties.getBorderTop())
                        && (applyBoundaryBorders && cell.getFirstRowIndex() == 0
                                || !applyBoundaryBorders)) {
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderTop(),
                            paragraphProperties.getBorderTop(), false, styles);
                }
                if (MeasureUtils.hasText(paragraphProperties.getBorderLeft())
                        && (applyBoundaryBorders && cell.getFirstColumnIndex() == 0
                                || !applyBoundaryBorders)) {
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderLeft(),
                            paragraphProperties.getBorderLeft(), false, styles);
                }
                if (MeasureUtils.hasText(paragraphProperties.getBorderBottom())
                        && (applyBoundaryBorders && cell.e1() == cell.r2().getRows().size()
                                || !applyBoundaryBorders)) {
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderBottom(),
                            paragraphProperties.getBorderBottom(), false, styles);
                }
                if (MeasureUtils.hasText(paragraphProperties.getBorderRight())
                        && (applyBoundaryBorders && cell.n6() == cell.r2().getColumns().size()
                                || !applyBoundaryBorders)) {
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderRight(),
                            paragraphProperties.getBorderRight(), false, styles);
                }
                // Writing mode 3 maps to vertical type 1; any other mode leaves the current
                // vertical type as it is.
                if (paragraphProperties.getWritingMode() == 3) {
                    cell.setTextVerticalType((byte) 1);
                }
                ((CellFormat) cell.getCellFormat()).ic();
            }
            // Table-cell properties are processed like paragraph properties, but
            // applyBorderShorthand receives true instead of false, and fill, anchor and paddings
            // come from this group too.
            CellStyleProperties cellProperties = MeasureUtils.findNamedObject(
                    CellStyleProperties.class,
                    "table-cell-properties",
                    style.getProperties());
            if (cellProperties != null) {
                FillFormatApplier.applyFill(cell.getCellFormat().getFillFormat(), cellProperties, styles);
                // toTableCellAnchor differs from toTextAnchor only for 4, which it maps to 0
                // instead of 3.
                cell.setTextAnchorType(toTableCellAnchor(cellProperties.getVerticalAlign()));
                if (MeasureUtils.hasText(cellProperties.getPaddingLeft())) {
                    cell.setMarginLeft(MeasureUtils.parseLength(cellProperties.getPaddingLeft()));
                }
                if (MeasureUtils.hasText(cellProperties.getPaddingTop())) {
                    cell.setMarginTop(MeasureUtils.parseLength(cellProperties.getPaddingTop()));
                }
                if (MeasureUtils.hasText(cellProperties.getPaddingRight())) {
                    cell.setMarginRight(MeasureUtils.parseLength(cellProperties.getPaddingRight()));
                }
                if (MeasureUtils.hasText(cellProperties.getPaddingBottom())) {
                    cell.setMarginBottom(MeasureUtils.parseLength(cellProperties.getPaddingBottom()));
                }
                ((CellFormat) cell.getCellFormat()).ql();
                if (MeasureUtils.hasText(cellProperties.getBorder())) {
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderLeft(),
                            cellProperties.getBorder(), true, styles);
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderTop(),
                            cellProperties.getBorder(), true, styles);
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderRight(),
                            cellProperties.getBorder(), true, styles);
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderBottom(),
                            cellProperties.getBorder(), true, styles);
                }
                if (MeasureUtils.hasText(cellProperties.getBorderTop())
                        && (applyBoundaryBorders && cell.getFirstRowIndex() == 0
                                || !applyBoundaryBorders)) {
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderTop(),
                            cellProperties.getBorderTop(), true, styles);
                }
                if (MeasureUtils.hasText(cellProperties.getBorderLeft())
                        && (applyBoundaryBorders && cell.getFirstColumnIndex() == 0
                                || !applyBoundaryBorders)) {
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderLeft(),
                            cellProperties.getBorderLeft(), true, styles);
                }
                if (MeasureUtils.hasText(cellProperties.getBorderBottom())
                        && (applyBoundaryBorders && cell.e1() == cell.r2().getRows().size()
                                || !applyBoundaryBorders)) {
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderBottom(),
                            cellProperties.getBorderBottom(), true, styles);
                }
                if (MeasureUtils.hasText(cellProperties.getBorderRight())
                        && (applyBoundaryBorders && cell.n6() == cell.r2().getColumns().size()
                                || !applyBoundaryBorders)) {
                    LineStyleHelper.applyBorderShorthand(cell.getCellFormat().getBorderRight(),
                            cellProperties.getBorderRight(), true, styles);
                }
                ((CellFormat) cell.getCellFormat()).ic();
            }
            // Text properties are applied to the cell's text frame for every non-null style,
            // whether or not any property group was found.
            StyleApplier2.applyTextFrameStyle((TextFrame) cell.getTextFrame(), style.getTextProperties(),
                    styles);
        }
    }

    /**
     * Computes row heights array from table element definitions.
     */
    private static double[] computeRowHeights(TableElement4 tableElement, StyleLookupTable styles) {
        // One height per row, in row order; a row whose style or table-row-properties entry is
        // missing throws instead of getting a default.
        double[] heights = new double[tableElement.getRows().size()];
        for (int i = 0; i < tableElement.getRows().size(); i++) {
            String hString = getRowProperties(
                    (TableRow) ((NamedValue) tableElement.getRows().get_Item(i)).getValue(),
                    styles).getRowHeight();
            heights[i] = MeasureUtils.parseLength(hString);
        }
        return heights;
    }

    /**
     * Computes column widths array from table element definitions.
     */
    private static double[] computeColumnWidths(TableElement4 tableElement, StyleLookupTable styles) {
        // Widths follow the same rule from each column's table-column-properties; the array length
        // is the column count, and fillTableCells indexes column definitions by cell position.
        double[] widths = new double[tableElement.getColumns().size()];
        for (int i = 0; i < tableElement.getColumns().size(); i++) {
            String wString = getColumnProperties(
                    (TableColumn) ((NamedValue) tableElement.getColumns().get_Item(i)).getValue(),
                    styles).getColumnWidth();
            widths[i] = MeasureUtils.parseLength(wString);
        }
        return widths;
    }

    /**
     * Retrieves column properties for a given table column.
     */
    private static ColumnStyle getColumnProperties(TableColumn column, StyleLookupTable styles) {
        // Two separate failures are reported: no style found for the column's name, and a style
        // with no table-column-properties entry.
        OdfStyle style = StyleApplier2.findStyle(column.getStyleName(), styles);
        if (style == null) {
            throw new InvalidOperationException("Table column must have associated style");
        }
        ColumnStyle properties = MeasureUtils.findNamedObject(ColumnStyle.class,
                "table-column-properties",
                style.getProperties());
        if (properties == null) {
            throw new InvalidOperationException(
                    "Table column must have associated style properties");
        }
        return properties;
    }

    /**
     * Retrieves row properties for a given table row.
     */
    private static RowProperties getRowProperties(TableRow row, StyleLookupTable styles) {
        // Same two-stage check as getColumnProperties, for table-row-properties.
        OdfStyle style = StyleApplier2.findStyle(row.getStyleName(), styles);
        if (style == null) {
            throw new InvalidOperationException("Table row must have associated style");
        }
        RowProperties properties = MeasureUtils.findNamedObject(RowProperties.class,
                "table-row-properties",
                style.getProperties());
        if (properties == null) {
            throw new InvalidOperationException(
                    "Table row must have associated style properties");
        }
        return properties;
    }

    /**
     * Maps a cell vertical alignment value to a text anchor type.
     */
    private static byte toTableCellAnchor(int value) {
        // Codes 1, 2 and 3 map to anchors 0, 1 and 2; 4 and every other value fall back to 0.
        switch (value) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Maps a text area vertical alignment value to a text anchor type.
     */
    private static byte toTextAnchor(int value) {
        // Same as toTableCellAnchor for 1 to 3, but 4 maps to 3; any other value gives 0.
        switch (value) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Copies the text frame's default portion format onto each paragraph of the cell.
     */
    private static void applyDefaultPortionFormat(Cell cell) {
        // The source is the frame-level default portion format, reached through the text frame
        // format's text style and its default paragraph format.
        PortionFormat defaultFormat = (PortionFormat) cell
                .getTextFrame().getTextFrameFormat().getTextStyle()
                .getDefaultParagraphFormat().getDefaultPortionFormat();
        // When PortionFormat.ic returns true for the source, the paragraphs are left untouched;
        // otherwise ql is called on each paragraph's default portion format with the source.
        if (!PortionFormat.ic(defaultFormat)) {
            // Iteration covers the paragraphs rebuilt in fillTableCells; the iterator is disposed
            // in finally, as in the content loop.
            Iterator iterator = cell.getTextFrame().getParagraphs().iterator();
            try {
                while (iterator.hasNext()) {
                    Paragraph paragraph = (Paragraph) iterator.next();
                    ((PortionFormat) paragraph.getParagraphFormat().getDefaultPortionFormat())
                            .ql(defaultFormat);
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }
}
