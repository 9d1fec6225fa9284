/*
 * Holds one chart document element: six string attributes and up to six child elements, either
 * read from an XmlReader or left empty, then written back by writeElement. The reading constructor
 * first routes each attribute name through ATTRIBUTE_NAMES in readAttributes, then routes each
 * child's local name through the same table in readChildren. Attribute indices 0 to 5 and child
 * indices 6 to 11 therefore share one lookup. writeElement emits the set attributes first, then
 * the children in an order fixed by the code, not by the order they were read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartDocument extends ElementBase {
    private String chartClass;
    private String width;
    private String height;
    private String columnMapping;
    private String rowMapping;
    private String styleName;
    private ChartCellRange title;
    private TableCellRangeElement subtitle;
    private CellRangeElement footer;
    private ChartLegend legend;
    private ChartShape plotArea;
    private TableElement4 table;

    /**
     * One table serves both passes: entries 0 to 5 are qualified attribute names and 6 to 11 are
     * child local names, so inserting or reordering an entry shifts every case number in both
     * handlers.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("chart:class", "svg:width", "svg:height", "chart:column-mapping", "chart:row-mapping", "chart:style-name", "title", "subtitle", "footer", "legend", "plot-area", "table");

    public ChartDocument(XmlReader reader) {
        this.plotArea = new ChartShape();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        ChartDocument.this.chartClass = value;
                        break;
                    case 1:
                        ChartDocument.this.width = value;
                        break;
                    case 2:
                        ChartDocument.this.height = value;
                        break;
                    case 3:
                        ChartDocument.this.columnMapping = value;
                        break;
                    case 4:
                        ChartDocument.this.rowMapping = value;
                        break;
                    case 5:
                        ChartDocument.this.styleName = value;
                        break;
                    default:
                        // Returning false hands any attribute outside indices 0 to 5 back to
                        // readAttributes, including a name that matches a child entry such as
                        // title.
                        return false;
                }
                return true;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // The child is chosen by reader's local name and each kind has one field, so a
                // repeated child of the same kind replaces the earlier one and only the last is
                // kept.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 6:
                        ChartDocument.this.title = new ChartCellRange(reader);
                        break;
                    case 7:
                        ChartDocument.this.subtitle = new TableCellRangeElement(reader);
                        break;
                    case 8:
                        ChartDocument.this.footer = new CellRangeElement(reader);
                        break;
                    case 9:
                        ChartDocument.this.legend = new ChartLegend(reader);
                        break;
                    case 10:
                        ChartDocument.this.plotArea = new ChartShape(reader);
                        break;
                    case 11:
                        ChartDocument.this.table = new TableElement4(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * plot-area is created here because writeElement writes it unconditionally. The reading
     * constructor also creates one, which a plot-area child replaces when present.
     */
    public ChartDocument() {
        this.plotArea = new ChartShape();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String qName) {
        // Each attribute is written only when non-null, so an element read without it is written
        // back without it.
        writer.writeStartElement(prefix, qName, null);

        if (this.chartClass != null) {
            writer.writeAttribute("chart:class", this.chartClass);
        }
        if (this.width != null) {
            writer.writeAttribute("svg:width", this.width);
        }
        if (this.height != null) {
            writer.writeAttribute("svg:height", this.height);
        }
        if (this.columnMapping != null) {
            writer.writeAttribute("chart:column-mapping", this.columnMapping);
        }
        if (this.rowMapping != null) {
            writer.writeAttribute("chart:row-mapping", this.rowMapping);
        }
        if (this.styleName != null) {
            writer.writeAttribute("chart:style-name", this.styleName);
        }
        if (this.title != null) {
            this.title.writeElement("chart", writer, "title");
        }
        if (this.subtitle != null) {
            this.subtitle.writeElement("chart", writer, "subtitle");
        }
        if (this.footer != null) {
            this.footer.writeTo("chart", writer, "footer");
        }
        if (this.legend != null) {
            this.legend.writeElement("chart", writer, "legend");
        }
        // plot-area is the only child written without a null check.
        this.plotArea.writeElement("chart", writer, "plot-area");
        if (this.table != null) {
            // The table child is written under the table prefix rather than chart, unlike every
            // other child here.
            this.table.write("table", writer, "table");
        }
        writer.writeEndElement();
    }


}
