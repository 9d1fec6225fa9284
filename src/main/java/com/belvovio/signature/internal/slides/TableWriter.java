/*
 * Copies a slide table into a table markup element. writeTable checks its arguments, then writes
 * one column element per column and after that one row element per row. Each column, row and
 * uncovered cell gets a fresh style from styleWriter that carries its width, height or cell
 * formatting. Cell formatting flows through writeCellStyle into three property groups on the
 * cell's style: cell, graphic and paragraph properties. It ends with writeCellBorders, which turns
 * each side's effective line format into border strings via fillBorderStyles.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellStyleProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColumnStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RowProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableCell4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableColumn;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableElement4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableRow;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class TableWriter {
    /**
     * table and tableElement must be non-null, and styleWriter must be non-null as soon as the
     * table has any column or row.
     */
    public static void writeTable(Table table, TableElement4 tableElement, OdpStyleWriter styleWriter) {
        if (table == null) {
            throw new ArgumentNullException("table");
        }
        if (tableElement == null) {
            throw new ArgumentNullException("tableElement");
        }

        tableElement.setName(table.getName());

        // Columns are written before rows, so every column element precedes the row elements in
        // tableElement.
        writeColumns(table, tableElement, styleWriter);
        writeRows(table, tableElement, styleWriter);
    }

    private static void writeColumns(Table table, TableElement4 tableElement, OdpStyleWriter styleWriter) {
        Iterator iterator = table.getColumns().iterator();
        try {
            while (iterator.hasNext()) {
                Column column = (Column) iterator.next();
                // Each column gets its own new style rather than a shared one, and that style
                // holds only the formatted column width.
                TableColumn columnElement = (TableColumn)tableElement.createColumnElement("table-column").getElement();
                OdfStyle columnStyle = styleWriter.createStyle("co", 6);
                columnElement.setStyleName(columnStyle.getStyleName());

                ColumnStyle columnStyleProps = (ColumnStyle)columnStyle.addChildProperties("table-column-properties").getElement();
                columnStyleProps.setColumnWidth(ColorValueConverter.formatLength(column.getWidth()));
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private static void writeRows(Table table, TableElement4 tableElement, OdpStyleWriter styleWriter) {
        // The column count fixes how many cells each row emits, so every row has one cell or
        // placeholder per column.
        int columnsCount = table.getColumns().size();
        for (int rowIndex = 0; rowIndex < table.getRows().size(); rowIndex++) {
            Row row = (Row) table.getRows().get_Item(rowIndex);
            TableRow rowElement = (TableRow)tableElement.addRowElement("table-row").getElement();

            // Rows likewise get a fresh style that carries only the formatted row height.
            OdfStyle rowStyle = styleWriter.createStyle("ro", 7);
            rowElement.setStyleName(rowStyle.getStyleName());

            RowProperties rowStyleProps = (RowProperties)rowStyle.addChildProperties("table-row-properties").getElement();
            rowStyleProps.setRowHeight(ColorValueConverter.formatLength(row.getHeight()));

            for (int colIndex = 0; colIndex < columnsCount; colIndex++) {
                // getCell takes the column index first and the row index second.
                Cell cell = table.getCell(colIndex, rowIndex);
                // Covered cells become bare covered-table-cell elements with no text, span or
                // style, which keeps the per-row cell count equal to the column count.
                if (cell.isCovered()) {
                    rowElement.addChild("covered-table-cell");
                } else {
                    final TableCell4 cellElement = (TableCell4)rowElement.addChild("table-cell").getElement();
                    // The factory lets the text frame writer create its child elements directly
                    // under this cell element. Its id joins the cell element's identity hash with
                    // a fixed string, so it is keyed to this particular element.
                    TextFrameWriter.writeTextFrame((TextFrame) cell.getTextFrame(), new NamedValue.NamedValueFactory() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(cellElement)
                                    + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odftbl_CT_TableCellElementData.AddContentElements(System.String)";
                        }

                        @Override
                        public NamedValue create(String tagName) {
                            return cellElement.addChild(tagName);
                        }
                    }, rowElement.getName(), styleWriter);

                    // Masking with 0xFFFFFFFFL widens the int span to a long read as unsigned: a
                    // span of 2 stays 2, while -1 would become 4294967295.
                    cellElement.setNumberColumnsSpanned(cell.getColSpan() & 0xFFFFFFFFl);
                    cellElement.setNumberRowsSpanned(cell.getRowSpan() & 0xFFFFFFFFl);

                    writeCellStyle(cell, cellElement, styleWriter);
                }
            }
        }
    }

    private static void writeCellStyle(Cell cell, final TableCell4 cellElement, OdpStyleWriter styleWriter) {
        // Every uncovered cell gets a new ce style. The cell, graphic and paragraph property
        // groups below are looked up by name in its style properties and created through the
        // factory only when absent.
        final OdfStyle cellStyle = styleWriter.createStyle("ce", 8);
        cellElement.setStyleName(cellStyle.getStyleName());

        IFillFormatEffectiveData effectiveFormat = cell.getCellFormat().getFillFormat().getEffective();
        CellStyleProperties cellStyleProps = ColorValueConverter.findOrCreateNamedObject(CellStyleProperties.class,
                "table-cell-properties",
                cellStyle.getStyleProperties(),
                new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(cellStyle)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
                    }

                    @Override
                    public NamedValue create(String tagName) {
                        return cellStyle.addChildProperties(tagName);
                    }
                });
        // Only fill type 1 sets a background color, read from the effective solid fill. Even then
        // it is set only when the transparency byte, read as unsigned 0 to 255, is above zero.
        if (effectiveFormat.getFillType() == 1) {
            if ((((EffectiveFillFormat)effectiveFormat).getSolidFill().getTransparency() & 0xFF) > 0) {
                cellStyleProps.setBackgroundColor(ColorValueConverter.formatColor(((EffectiveFillFormat)effectiveFormat)
                        .getSolidFill().getColor()));
            }
        }

        // Vertical align goes through mapByteToCode, while the graphic text anchor below converts
        // the same anchor value with TextFrameWriter.toOdfListType.
        cellStyleProps.setVerticalAlign(mapByteToCode(cell.getTextAnchorType()));
        // NaN margins are left unset. Each defined margin is written twice: as padding on the cell
        // properties here and as a margin on the graphic properties below.
        if (!DoubleUtils.isNaN(cell.getMarginTop())) {
            cellStyleProps.setPaddingTop(ColorValueConverter.formatLength(cell.getMarginTop()));
        }

        if (!DoubleUtils.isNaN(cell.getMarginRight())) {
            cellStyleProps.setPaddingRight(ColorValueConverter.formatLength(cell.getMarginRight()));
        }

        if (!DoubleUtils.isNaN(cell.getMarginBottom())) {
            cellStyleProps.setPaddingBottom(ColorValueConverter.formatLength(cell.getMarginBottom()));
        }

        if (!DoubleUtils.isNaN(cell.getMarginLeft())) {
            cellStyleProps.setPaddingLeft(ColorValueConverter.formatLength(cell.getMarginLeft()));
        }

        GraphicProperties2 graphicProps = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class,
                "graphic-properties",
                cellStyle.getStyleProperties(),
                new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(cellStyle)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
                    }

                    @Override
                    public NamedValue create(String tagName) {
                        return cellStyle.addChildProperties(tagName);
                    }
                });
        // The whole effective fill is also written into the graphic properties, independently of
        // the background color set above.
        FillFormatWriter.applyFillFormat(effectiveFormat, new PictureFillFormatSerializationContext(graphicProps),
                styleWriter.getContext());

        if (!DoubleUtils.isNaN(cell.getMarginTop())) {
            graphicProps.setMarginTop(ColorValueConverter.formatLength(cell.getMarginTop()));
        }

        if (!DoubleUtils.isNaN(cell.getMarginRight())) {
            graphicProps.setMarginRight(ColorValueConverter.formatLength(cell.getMarginRight()));
        }

        if (!DoubleUtils.isNaN(cell.getMarginBottom())) {
            graphicProps.setMarginBottom(ColorValueConverter.formatLength(cell.getMarginBottom()));
        }

        if (!DoubleUtils.isNaN(cell.getMarginLeft())) {
            graphicProps.setMarginLeft(ColorValueConverter.formatLength(cell.getMarginLeft()));
        }

        graphicProps.setTextAnchor(TextFrameWriter.toOdfListType(cell.getTextAnchorType()));
        ParagraphProperties2 parProps = ColorValueConverter.findOrCreateNamedObject(ParagraphProperties2.class,
                "paragraph-properties",
                cellStyle.getStyleProperties(),
                new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(cellStyle)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
                    }

                    @Override
                    public NamedValue create(String tagName) {
                        return cellStyle.addChildProperties(tagName);
                    }
                });
        // Text vertical type 1 sets writing mode 3; other types leave the writing mode unset.
        if (cell.getTextVerticalType() == 1) {
            parProps.setWritingMode(3);
        }

        // Borders are written last, into the cell properties and the paragraph properties obtained
        // above.
        writeCellBorders(cell, cellStyleProps, parProps);
    }

    private static void writeCellBorders(Cell cell, CellStyleProperties cellStyleProps, ParagraphProperties2
            parProps) {
        ICellFormatEffectiveData cellMarginEffectiveData = cell.getCellFormatInternal().getEffective();

        // single-element arrays receive the border strings written by fillBorderStyles
        String[] cellBorder = {StringHelper.Empty};
        // The two slots are reused for all four sides. Every branch of fillBorderStyles overwrites
        // both, so nothing carries over from the previous side, and an empty result leaves that
        // side unset.
        String[] paragraphBorder = {StringHelper.Empty};

        // Sides are processed in the order top, left, bottom, right.
        fillBorderStyles(cellMarginEffectiveData.getBorderTop(), cellBorder, paragraphBorder);

        if (!StringHelper.isNullOrEmpty(cellBorder[0])) {
            cellStyleProps.setBorderTop(cellBorder[0]);
        }
        if (!StringHelper.isNullOrEmpty(paragraphBorder[0])) {
            parProps.setBorderTop(paragraphBorder[0]);
        }

        fillBorderStyles(cellMarginEffectiveData.getBorderLeft(), cellBorder, paragraphBorder);

        if (!StringHelper.isNullOrEmpty(cellBorder[0])) {
            cellStyleProps.setBorderLeft(cellBorder[0]);
        }
        if (!StringHelper.isNullOrEmpty(paragraphBorder[0])) {
            parProps.setBorderLeft(paragraphBorder[0]);
        }

        fillBorderStyles(cellMarginEffectiveData.getBorderBottom(), cellBorder, paragraphBorder);

        if (!StringHelper.isNullOrEmpty(cellBorder[0])) {
            cellStyleProps.setBorderBottom(cellBorder[0]);
        }
        if (!StringHelper.isNullOrEmpty(paragraphBorder[0])) {
            parProps.setBorderBottom(paragraphBorder[0]);
        }

        fillBorderStyles(cellMarginEffectiveData.getBorderRight(), cellBorder, paragraphBorder);

        if (!StringHelper.isNullOrEmpty(cellBorder[0])) {
            cellStyleProps.setBorderRight(cellBorder[0]);
        }
        if (!StringHelper.isNullOrEmpty(paragraphBorder[0])) {
            parProps.setBorderRight(paragraphBorder[0]);
        }
    }

    private static void fillBorderStyles(ILineFormatEffectiveData borderFormat, String[] cellStyle, String[] lineStyle) {
        // Fill type 0 writes none for both borders, and fill type 1 writes a solid border from the
        // line width and solid fill color. Any other type writes empty strings, so the caller sets
        // nothing for that side.
        switch (borderFormat.getFillFormat().getFillType()) {
            case 0:
                cellStyle[0] = "none";
                lineStyle[0] = "none";
                break;
            case 1:
                // A NaN width falls back to 1.0, and the paragraph border uses half the cell
                // border width. For example, width 2 gives a cell border formatted from 2 and a
                // paragraph border formatted from 1, both solid in the same color.
                double width = DoubleUtils.isNaN(borderFormat.getWidth()) ? 1.0D : borderFormat.getWidth();
                cellStyle[0] = StringHelper.format("{0} {1} {2}", new Object[]{ColorValueConverter
                        .formatPointsWithPattern(width), "solid", ColorValueConverter.formatColor(((SolidFillFormat)
                        borderFormat.getFillFormat())
                        .getSolidFillColor().getColor())});

                lineStyle[0] = StringHelper.format("{0} {1} {2}", new Object[]{ColorValueConverter
                        .formatPointsWithPattern(width * 0.5D), "solid", ColorValueConverter.formatColor(((SolidFillFormat)
                        borderFormat.getFillFormat())
                        .getSolidFillColor().getColor())});

                break;
            default:
                cellStyle[0] = StringHelper.Empty;
                lineStyle[0] = StringHelper.Empty;
        }
    }

    /**
     * Anchor values 0, 1 and 2 map to 1, 2 and 3, and every other value maps to 4.
     */
    private static int mapByteToCode(byte value) {
        switch (value) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return 4;
    }
}
