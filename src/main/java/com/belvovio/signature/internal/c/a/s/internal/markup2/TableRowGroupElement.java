/*
 * Models a table row group that can hold nested row groups, row containers, single rows, header
 * rows and soft page breaks in any mix and order. Parsing wraps each recognised child in a
 * NamedValue that pairs its element name with the parsed object, and appends it to one list, so
 * document order is kept across kinds. writeElement walks that list, uses each stored name to pick
 * the cast and prefix, and writes every child back in the same order. A table:display attribute
 * defaults to true and is written only when false.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.compat.lib.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableRowGroupElement extends XmlElementBase {
    private boolean display;
    private List<NamedValue> children;
    /**
     * Index 0 is the only attribute; indices 1 to 5 are child names, and writeElement looks the
     * stored names up in this same table.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("table:display", "table-row-group", "table-rows", "table-row", "table-header-rows", "soft-page-break");

    public TableRowGroupElement(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (TableRowGroupElement.KEYWORDS.indexOf(name)) {
                    case 0:
                        TableRowGroupElement.this.display = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (TableRowGroupElement.KEYWORDS.indexOf(xmlReader.getLocalName())) {
                    case 1:
                        // A nested group is parsed by this same constructor, so groups nest as
                        // deep as the input goes.
                        TableRowGroupElement group = new TableRowGroupElement(xmlReader);
                        TableRowGroupElement.this.children.addItem(new NamedValue("table-row-group", group));
                        break;
                    case 2:
                        TableRows rows = new TableRows(xmlReader);
                        TableRowGroupElement.this.children.addItem(new NamedValue("table-rows", rows));
                        break;
                    case 3:
                        TableRow row = new TableRow(xmlReader);
                        TableRowGroupElement.this.children.addItem(new NamedValue("table-row", row));
                        break;
                    case 4:
                        // The header rows child is parsed as a TextBlock but stored under its own
                        // element name, and that name selects the TextBlock cast on write.
                        TextBlock textBlock = new TextBlock(xmlReader);
                        TableRowGroupElement.this.children.addItem(new NamedValue("table-header-rows", textBlock));
                        break;
                    case 5:
                        PlaceholderElement element = new PlaceholderElement(xmlReader);
                        TableRowGroupElement.this.children.addItem(new NamedValue("soft-page-break", element));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public TableRowGroupElement() {
        initDefaults();
    }

    private void initDefaults() {
        // display starts true, so reading an element without table:display gives a visible group.
        this.display = true;
        this.children = new List<>();
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(namespace, name, null);
        if (!this.display) {
            // Only reached when display is false, so the value written is always "false".
            xmlWriter.writeAttribute("table:display", this.display ? "true" : "false");
        }
        Iterator<NamedValue> it = this.children.iterator();
        try {
            while (it.hasNext()) {
                NamedValue next = it.next();
                // Only the five names added during parsing occur here, each matching one case; for
                // example a pair named "table-rows" is cast to TableRows and written with the
                // table prefix under that same name.
                switch (KEYWORDS.indexOf(next.getName())) {
                    case 1:
                        ((TableRowGroupElement) next.getValue()).writeElement("table", xmlWriter, next.getName());
                        break;
                    case 2:
                        ((TableRows) next.getValue()).writeElement("table", xmlWriter, next.getName());
                        break;
                    case 3:
                        ((TableRow) next.getValue()).writeElement("table", xmlWriter, next.getName());
                        break;
                    case 4:
                        ((TextBlock) next.getValue()).writeElement("table", xmlWriter, next.getName());
                        break;
                    // Soft page breaks use the "text" prefix; every other child kind uses "table".
                    case 5:
                        ((PlaceholderElement) next.getValue()).writeElement("text", xmlWriter, next.getName());
                        break;
                }
            }
        } finally {
            // Runs in finally, so a disposable iterator is disposed even when a child's
            // writeElement throws.
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }
}
