/*
 * Represents an element with four table: attributes: an enabled flag, a data field name, a member
 * count and a display member mode, read from an XmlReader or created empty. Unlike most elements
 * here it has no unset markers, and writeElement always emits all four attributes with the field
 * values as they stand. Reading fills only the attributes that are present, so missing ones keep
 * their defaults of false, null, 0 and 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PivotFieldElement extends XmlElementBase {
    private boolean enabled;
    private String dataField;
    private long memberCount;
    private int displayMemberMode;
    private static final KeywordTable KEYWORDS = new KeywordTable("table:enabled", "table:data-field", "table:member-count", "table:display-member-mode");

    public PivotFieldElement(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (PivotFieldElement.KEYWORDS.indexOf(name)) {
                    case 0:
                        PivotFieldElement.this.enabled = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 1:
                        PivotFieldElement.this.dataField = attributeValue;
                        return true;
                    case 2:
                        // Goes through the shared base parser, which yields a long.
                        PivotFieldElement.this.memberCount = XmlElementBase.parseLong(attributeValue);
                        return true;
                    case 3:
                        // The mode is stored as the int VerticalDirection returns and is turned
                        // back into text with VerticalDirection.toName on write.
                        PivotFieldElement.this.displayMemberMode = VerticalDirection.parse(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public PivotFieldElement() {
        initDefaults();
    }

    private void initDefaults() {
        // Explicitly 0, matching the int default; the other fields rely on Java defaults.
        this.displayMemberMode = 0;
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(namespace, name, null);
        // Booleans are written as the words "true" and "false", not as "1" and "0".
        xmlWriter.writeAttribute("table:enabled", this.enabled ? "true" : "false");
        xmlWriter.writeAttribute("table:data-field", this.dataField);
        xmlWriter.writeAttribute("table:member-count", LongFormatter.formatLong(this.memberCount));
        xmlWriter.writeAttribute("table:display-member-mode", VerticalDirection.toName(this.displayMemberMode));
        xmlWriter.writeEndElement();
    }
}
