/*
 * Reads and writes a table-cell style holding optional borders, one fill choice and an optional 3D
 * cell part. The reading constructor walks child nodes itself instead of using readChildren,
 * because some child readers leave the reader on the next node. Fill and fillRef share one
 * NamedValue slot, so only one fill is kept. The create methods build parts in code and refuse a
 * second instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableCellStyle extends ElementBase {
    private TableBorders border;
    private NamedValue fillStyle;
    private DefaultChartPart cell3D;

    private static final KeywordTable KEYWORDS = new KeywordTable(
        "tcBdr",
        "fill",
        "fillRef",
        "cell3D");

    public TableCellStyle(XmlReader reader) {
        // An empty element has no children and no end tag to wait for, so every field stays null.
        if (reader.isEmptyElement()) {
            return;
        }
        // The start element's name is kept so the loop stops at its own end tag and not a nested
        // one.
        String name = reader.getName();
        boolean dontRead = false;
        // Reads children up to the matching end tag; dontRead skips one read after a child consumed its own subtree.
        while ((dontRead && !reader.isEof() || reader.readNext())
                && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), name))) {
            dontRead = false;
            // Only nodes of type 1 are dispatched; text, whitespace and other node types are
            // passed over.
            if (reader.getNodeType() != 1) {
                continue;
            }
            switch (KEYWORDS.indexOf(reader.getName())) {
                case 0:
                    // tcBdr, fill and fillRef don't set dontRead, so the loop reads past wherever
                    // their constructors stop. Those constructors must leave the reader on their
                    // own end tag.
                    border = new TableBorders(reader);
                    break;
                case 1:
                    // fill and fillRef write the same field, so when both appear the later one
                    // wins.
                    fillStyle = new NamedValue("fill", new FillProperties(reader));
                    break;
                case 2:
                    fillStyle = new NamedValue("fillRef", new ColorChoice7(reader));
                    break;
                case 3:
                    cell3D = new DefaultChartPart(reader);
                    dontRead = true;
                    break;
                default:
                    // Unknown children are skipped whole; skip leaves the reader on the following
                    // node, hence dontRead.
                    reader.skip();
                    dontRead = true;
                    break;
            }
        }
    }

    public TableCellStyle() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (border != null) {
            border.writeTo("a", writer, "tcBdr");
        }
        if (fillStyle != null) {
            // fillStyle only ever holds the names fill or fillRef, so these two cases cover every
            // stored value.
            switch (KEYWORDS.indexOf(fillStyle.getName())) {
                case 1:
                    ((FillProperties) fillStyle.getValue()).writeTo("a", writer, fillStyle.getName());
                    break;
                case 2:
                    ((ColorChoice7) fillStyle.getValue()).writeTo("a", writer, fillStyle.getName());
                    break;
            }
        }
        if (cell3D != null) {
            cell3D.writeTo("a", writer, "cell3D");
        }
        writer.writeEndElement();
    }

    /**
     * Throws when a border already exists, including one read from XML.
     */
    public final TableBorders createBorder() {
        if (border != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <tcBdr> element can be added.");
        }
        border = new TableBorders();
        return border;
    }

    public final void setCell3D(NamespaceDeclarations value) {
        // The value must be a DefaultChartPart or null; any other NamespaceDeclarations fails the
        // cast.
        cell3D = (DefaultChartPart) value;
    }

    public final NamedValue createFillStyle(String name) {
        if (fillStyle != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("ThemeableFillStyle already is initialized.");
        }
        // Example: createFillStyle("fillRef") stores a new ColorChoice7 under fillRef; "tcBdr" is
        // index 0, hits default and throws Wrong element.
        switch (KEYWORDS.indexOf(name)) {
            case 1:
                fillStyle = new NamedValue("fill", new FillProperties());
                break;
            case 2:
                fillStyle = new NamedValue("fillRef", new ColorChoice7());
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return fillStyle;
    }

    public final TableBorders getBorder() {
        return border;
    }

    public final NamedValue getFillStyle() {
        return fillStyle;
    }

    public final DefaultChartPart getCell3D() {
        return cell3D;
    }
}
