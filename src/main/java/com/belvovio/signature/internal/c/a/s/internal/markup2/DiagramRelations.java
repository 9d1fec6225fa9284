/*
 * Carries the four relationship ids of a diagram part: data model, layout, quick style and colors.
 * They are read from the r:dm, r:lo, r:qs and r:cs attributes and written back. Parsing maps each
 * attribute to a field by its position in the names table, then passes the reader to readContent.
 * The getters and setters let callers change the ids between reading and writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DiagramRelations extends ElementBase {
    private String dataModel;
    private String layout;
    private String quickStyle;
    private String colors;
    private static final KeywordTable names = new KeywordTable("r:dm", "r:lo", "r:qs", "r:cs");

    public DiagramRelations(XmlReader reader) {
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Case numbers follow the order of the names table: 0 r:dm, 1 r:lo, 2 r:qs, 3
                // r:cs. Any other attribute returns false.
                switch (names.indexOf(name)) {
                    case 0:
                        dataModel = value;
                        return true;
                    case 1:
                        layout = value;
                        return true;
                    case 2:
                        quickStyle = value;
                        return true;
                    case 3:
                        colors = value;
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    public DiagramRelations() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // The element is always written with the dgm prefix and the diagram namespace, whatever
        // prefix the caller passes; only localName comes from the arguments.
        writer.writeStartElement("dgm", localName, "http://schemas.openxmlformats.org/drawingml/2006/diagram");
        // Declares the r prefix for the relationships namespace only when the writer reports no
        // prefix bound to it. This lets the r: attributes resolve. Each later identical check
        // writes the declaration only if lookupPrefix still returns null.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        writer.writeAttribute("r:dm", dataModel);
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        writer.writeAttribute("r:lo", layout);
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        writer.writeAttribute("r:qs", quickStyle);
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        writer.writeAttribute("r:cs", colors);
        writer.writeEndElement();
    }

    public final String getDataModel() {
        return dataModel;
    }

    public final void setDataModel(String value) {
        dataModel = value;
    }

    public final String getLayout() {
        return layout;
    }

    public final void setLayout(String value) {
        layout = value;
    }

    public final String getQuickStyle() {
        return quickStyle;
    }

    public final void setQuickStyle(String value) {
        quickStyle = value;
    }

    public final String getColors() {
        return colors;
    }

    public final void setColors(String value) {
        colors = value;
    }
}
