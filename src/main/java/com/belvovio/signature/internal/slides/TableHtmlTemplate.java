/*
 * Renders a slide table as an absolutely positioned HTML table, with per-row heights and per-cell
 * fill, borders and vertical alignment. reset reads the table from the template context, and the
 * origin and optional animation attributes from its local values. It writes one row element per
 * table row, and one cell element for each cell whose first row and column match the current
 * position. Each cell paragraph is rendered through the paragraph template, using a sub-context
 * that describes the cell. buildCellStyle supplies every cell's inline style.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class TableHtmlTemplate extends TemplateWriter<Table> {
    /**
     * Joins six CSS fragments with single spaces: fill, then left, top, right and bottom borders,
     * then vertical alignment. All come from the cell's effective format and text anchor.
     */
    private String buildCellStyle(ICell cell) {
        ICellFormatEffectiveData cellFormat = cell.getCellFormat().getEffective();

        String fillFormat = FillStyleCss.toCss(cellFormat.getFillFormat(), this.getContext());
        String leftBorder = StringHelper.format("border-left: {0};", new Object[] { LineFormatDescriber.describeLine(cellFormat.getBorderLeft()) });
        String topBorder = StringHelper.format("border-top: {0};", new Object[] { LineFormatDescriber.describeLine(cellFormat.getBorderTop()) });
        String rightBorder = StringHelper.format("border-right: {0};", new Object[] { LineFormatDescriber.describeLine(cellFormat.getBorderRight()) });
        String bottomBorder = StringHelper.format("border-bottom: {0};", new Object[] { LineFormatDescriber.describeLine(cellFormat.getBorderBottom()) });
        String valign = CssStyles.verticalAlignStyle(cell.getTextAnchorType());
        return StringHelper.join(" ", new String[] { fillFormat, leftBorder, topBorder, rightBorder, bottomBorder, valign });
    }

    public TableHtmlTemplate(TemplateContext<Table> context, TextWriter writer) {
        super(context, writer);
    }

    @Override
    public void reset() {
        Table table = getContext().getObject();
        Point3 origin = ((Point3) getContext().getLocal().get("origin")).copy();
        // The origin offsets only left and top. A table at x 12.0 with origin x 100 gets left
        // 112px, while width and height are the table's own size.
        String style = StringHelper.format("left: {0}px; top: {1}px; width: {2}px; height: {3}px;", new Object[] { TypeHelper.castToInt(Float.valueOf(table.getX()), 13) + origin.getX(), TypeHelper.castToInt(Float.valueOf(table.getY()), 13) + origin.getY(), TypeHelper.castToInt(Float.valueOf(table.getWidth()), 13), TypeHelper.castToInt(Float.valueOf(table.getHeight()), 13) });
        // For slide id 256 and unique id 7 this yields slide-256-shape-7, which becomes the
        // table's id attribute.
        String uid = StringHelper.concat(new String[] { "slide-", LongConverter.toString(table.getSlide().getSlideId()), "-shape-", LongConverter.toString(table.getUniqueId()) });
        // Stays empty when no animation attributes are supplied, so only a blank space is written
        // inside the opening tag.
        String animationAttributes = "";

        if (getContext().getLocal().containsKey("animationAttributes")) {
            animationAttributes = (String) getContext().getLocal().get("animationAttributes");
        }

        writeText("\r\n\r\n");

        writeText("\r\n<table");
        writeText(" class=\"table\"");
        writeMappedFields("id", TupleFactory.newPair(" id=\"", 1775), TupleFactory.newPair("\"", 1783), TupleFactory.newTriple(TupleFactory.newPair("", 1780), TupleFactory.newPair(uid, 1780), Boolean.valueOf(false)));
        writeMappedFields("style", TupleFactory.newPair(" style=\"", 1784), TupleFactory.newPair("\"", 1806), TupleFactory.newTriple(TupleFactory.newPair("", 1792), TupleFactory.newPair(style, 1792), Boolean.valueOf(false)));
        writeText(" ");
        writeString(passThrough(animationAttributes));
        writeText(">\r\n");

        for (int r = 0; r < table.getRows().size(); r++) {
            String trStyle = StringHelper.format("height: {0}px", new Object[] { Double.valueOf(table.getRows().get_Item(r).getHeight()) });

            writeText("        <tr");
            writeMappedFields("style", TupleFactory.newPair(" style=\"", 1998), TupleFactory.newPair("\"", 2016), TupleFactory.newTriple(TupleFactory.newPair("", 2006), TupleFactory.newPair(trStyle, 2006), Boolean.valueOf(false)));
            writeText(">\r\n");

            for (int c = 0; c < table.getColumns().size(); c++) {
                // Cells are addressed column first, then row.
                ICell cell = table.get_Item(c, r);
                // a merged cell is written once, at its top-left position
                if (cell.getFirstRowIndex() != r || cell.getFirstColumnIndex() != c) continue;
                // For a 2 by 3 merge starting here, the attribute reads rowspan="2" colspan="3".
                // The cells it covers fail the check above and emit nothing, so those rows hold
                // fewer cell elements.
                String span = cell.isMergedCell() ? StringHelper.format("rowspan=\"{0}\" colspan=\"{1}\"", new Object[] { Integer.valueOf(cell.getRowSpan()), Integer.valueOf(cell.getColSpan()) }) : "";
                // Width uses the invariant number form followed by a space and px, for example
                // 120.5 px.
                String width = StringHelper.concat(new String[] { DoubleUtils.toInvariantString(cell.getWidth()), " px" });

                writeText("                <td");
                writeMappedFields("width", TupleFactory.newPair(" width=\"", 2432), TupleFactory.newPair("\"", 2450), TupleFactory.newTriple(TupleFactory.newPair("", 2440), TupleFactory.newPair(width, 2440), Boolean.valueOf(false)));
                writeText(" ");
                writeString(passThrough(span));
                writeText(" style=\"");
                writeString(buildCellStyle(cell));
                writeText("\">\r\n");
                for (int p = 0; p < cell.getTextFrame().getParagraphs().getCount(); p++) {
                    Paragraph paragraph = (Paragraph) cell.getTextFrame().getParagraphs().get_Item(p);
                    TemplateContext paragraphContext = getContext().subModel(paragraph);
                    // Margins go to the paragraph template in left, top, right, bottom order. The
                    // container size is the cell's width and height narrowed to float.
                    double[] margins = new double[] { cell.getMarginLeft(), cell.getMarginTop(), cell.getMarginRight(), cell.getMarginBottom() };
                    paragraphContext.getLocal().put("margins", margins);
                    paragraphContext.getLocal().put("parent", cell.getTextFrame());
                    paragraphContext.getLocal().put("parentContainerSize", new SizeF2((float) cell.getWidth(), (float) cell.getHeight()));
                    // The tableContent flag tells the paragraph template that this paragraph sits
                    // inside a table cell.
                    paragraphContext.getLocal().put("tableContent", true);
                    writeString(TemplateRenderer.applyTemplate(Paragraph.class, "paragraph", paragraphContext, this.writer));
                }
                writeText("\r\n                </td>\r\n");
            }

            writeText("        </tr>\r\n");
        }

        writeText("</table>");
    }
}
