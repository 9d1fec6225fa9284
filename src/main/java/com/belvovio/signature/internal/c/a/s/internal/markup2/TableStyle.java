/*
 * Models a table template: a table name, an optional text style name and up to nine style parts.
 * The parts cover the first and last rows and columns, the body, and the even and odd rows and
 * columns. Reading runs in two passes over one shared name table: attributes use indexes 0 and 1,
 * and child elements use 2 to 10. Each child fills its own field, and a repeated child replaces
 * the earlier one. writeXml writes whichever parts are set in a fixed order, so the output order
 * does not depend on the input order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableStyle extends ElementBase {
    /**
     * Attribute names sit at 0 and 1 with their namespace prefixes included, and child names start
     * at 2. A name met in the wrong pass, such as a body attribute, reaches default and returns
     * false.
     */
    private static final KeywordTable ATTRIBUTE_NAMES;
    private String tableName;
    private String styleName;
    private StyleReferenceElement firstRowStyle;
    private TableStyleRef lastRowStyle;
    private StyleRefElement firstColumnStyle;
    private ColumnStyleRef lastColumnStyle;
    private StyleNameAttributes evenRowStyle;
    private StyleAttributes oddRowStyle;
    private StyleNameAttributes2 evenColumnStyle;
    private TextStyleRef oddColumnStyle;
    /**
     * Unlike the other parts, the body is kept as a NamedValue that pairs the name body with a
     * StyleReferences. writeXml uses that name both to choose the cast and as the local name.
     */
    private NamedValue bodyStyle;

    public TableStyle(XmlReader reader) {
        this.read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (TableStyle.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        TableStyle.this.tableName = value;
                        return true;
                    case 1:
                        TableStyle.this.styleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.read(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // The name comes from the outer reader, not from the node argument.
                switch (TableStyle.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 2:
                        TableStyle.this.firstRowStyle = new StyleReferenceElement(reader);
                        break;
                    case 3:
                        TableStyle.this.lastRowStyle = new TableStyleRef(reader);
                        break;
                    case 4:
                        TableStyle.this.firstColumnStyle = new StyleRefElement(reader);
                        break;
                    case 5:
                        TableStyle.this.lastColumnStyle = new ColumnStyleRef(reader);
                        break;
                    case 6:
                        // The literal body matches table index 6, which is the index the write
                        // switch looks up.
                        TableStyle.this.bodyStyle = new NamedValue("body", new StyleReferences(reader));
                        break;
                    case 7:
                        TableStyle.this.evenRowStyle = new StyleNameAttributes(reader);
                        break;
                    case 8:
                        TableStyle.this.oddRowStyle = new StyleAttributes(reader);
                        break;
                    case 9:
                        TableStyle.this.evenColumnStyle = new StyleNameAttributes2(reader);
                        break;
                    case 10:
                        TableStyle.this.oddColumnStyle = new TextStyleRef(reader);
                        break;
                    default:
                        return false;
                }

                // Reached only by a matched case; unknown children return false above.
                return true;
            }
        });
    }

    /**
     * writeXml skips any of the four even and odd parts that is null, but this constructor always
     * creates them. The first and last parts and the body stay null and are skipped on write.
     */
    public TableStyle() {
        this.evenRowStyle = new StyleNameAttributes();
        this.oddRowStyle = new StyleAttributes();
        this.evenColumnStyle = new StyleNameAttributes2();
        this.oddColumnStyle = new TextStyleRef();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        // table:name is written on every call, and text:style-name only when it is set. Both carry
        // their prefixes inside the attribute name itself.
        writer.writeAttributeString("table:name", this.tableName);
        if (this.styleName != null) {
            writer.writeAttributeString("text:style-name", this.styleName);
        }

        // The parts go out in this fixed order, first-row through odd-columns, each with the table
        // prefix, and a null part is skipped. An input with odd-rows before first-row comes out
        // with first-row first.
        if (this.firstRowStyle != null) {
            this.firstRowStyle.writeAttributes("table", writer, "first-row");
        }

        if (this.lastRowStyle != null) {
            this.lastRowStyle.writeXml("table", writer, "last-row");
        }

        if (this.firstColumnStyle != null) {
            this.firstColumnStyle.writeAttributes("table", writer, "first-column");
        }

        if (this.lastColumnStyle != null) {
            this.lastColumnStyle.writeXml("table", writer, "last-column");
        }

        if (this.bodyStyle != null) {
            // The body name is always body, so the lookup gives 6 and the StyleReferences is
            // written with prefix table and local name body.
            switch (ATTRIBUTE_NAMES.indexOf(this.bodyStyle.getName())) {
                case 6:
                    StyleReferences content = (StyleReferences) this.bodyStyle.getValue();
                    content.writeElement("table", writer, this.bodyStyle.getName());
            }
        }

        if (this.evenRowStyle != null) {
            this.evenRowStyle.writeElement("table", writer, "even-rows");
        }

        if (this.oddRowStyle != null) {
            this.oddRowStyle.writeElements("table", writer, "odd-rows");
        }

        if (this.evenColumnStyle != null) {
            this.evenColumnStyle.writeXml("table", writer, "even-columns");
        }

        if (this.oddColumnStyle != null) {
            this.oddColumnStyle.writeXml("table", writer, "odd-columns");
        }
        writer.writeEndElement();
    }

    public final String getTableName() {
        return this.tableName;
    }

    public final String getStyleName() {
        return this.styleName;
    }

    /**
     * Each getter returns the held object itself, so changes made through it show up in the next
     * writeXml.
     */
    public final StyleReferenceElement getFirstRowStyle() {
        return this.firstRowStyle;
    }

    public final TableStyleRef getLastRowStyle() {
        return this.lastRowStyle;
    }

    public final StyleRefElement getFirstColumnStyle() {
        return this.firstColumnStyle;
    }

    public final ColumnStyleRef getLastColumnStyle() {
        return this.lastColumnStyle;
    }

    public final StyleNameAttributes getEvenRowStyle() {
        return this.evenRowStyle;
    }

    public final StyleAttributes getOddRowStyle() {
        return this.oddRowStyle;
    }

    public final StyleNameAttributes2 getEvenColumnStyle() {
        return this.evenColumnStyle;
    }

    public final TextStyleRef getOddColumnStyle() {
        return this.oddColumnStyle;
    }

    public final NamedValue getBodyStyle() {
        return this.bodyStyle;
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable(new String[]{"table:name", "text:style-name", "first-row", "last-row", "first-column", "last-column", "body", "even-rows", "odd-rows", "even-columns", "odd-columns"});
    }
}
