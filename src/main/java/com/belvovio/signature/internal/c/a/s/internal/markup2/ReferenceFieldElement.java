/*
 * Reads a reference field made of two optional attributes and the element's text content. The
 * attributes are a reference name and a format kind mapped through FieldTypes. The constructor
 * reads the attributes first, then loops node by node to the matching end element, skipping child
 * elements and appending text nodes. writeTo writes the attributes that are set, then the text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ReferenceFieldElement extends XmlElementBase
{
    private String refName;
    private int refFormat;
    private String text;
    private static final KeywordTable attributeNames;
    
    public ReferenceFieldElement(final XmlReader reader) {
        this.initRefFormat();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String s, final String refName) {
                switch (ReferenceFieldElement.attributeNames.indexOf(s)) {
                    case 0: {
                        ReferenceFieldElement.this.refName = refName;
                        return true;
                    }
                    case 1: {
                        ReferenceFieldElement.this.refFormat = FieldTypes.parseFieldType(refName);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // An empty element has no end node for the loop to stop on, so construction returns here
        // and text stays null.
        if (reader.isEmptyElement()) {
            return;
        }
        final String name = reader.getName();
        // Collects text content up to the matching end element; child elements are skipped.
        boolean skipped = false;
        // After skipElement the reader already sits on the next node, so the skipped flag avoids
        // another readNext unless the reader is at the end. The loop stops at an end node whose
        // name equals this element's name.
        while ((skipped && !reader.isAtEnd() || reader.readNext())
                && (reader.getNodeType() != 15 || !StringHelper.isEqual(reader.getName(), name))) {
            skipped = false;
            if (reader.getNodeType() == 1) {
                // Because every child is skipped whole, a nested element with the same name cannot
                // end the loop early; continue restarts the while loop without the text check.
                switch (ReferenceFieldElement.attributeNames.indexOf(reader.getName())) {
                    default: {
                        reader.skipElement();
                        skipped = true;
                        continue;
                    }
                }
            }
            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                // Pieces are appended in order, so text split across several nodes ends up as one
                // string.
                this.text = StringHelper.concat(this.text, reader.getText());
            }
        }
    }
    
    public ReferenceFieldElement() {
        this.initRefFormat();
    }
    
    private void initRefFormat() {
        this.refFormat = 0;
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        if (this.refName != null) {
            xmlWriter.writeAttribute("text:ref-name", this.refName);
        }
        // 0 is the default from initRefFormat and counts as unset, so it is not written.
        if (this.refFormat != 0) {
            xmlWriter.writeAttribute("text:reference-format", FieldTypes.formatFieldType(this.refFormat));
        }
        if (this.text != null) {
            // writeString escapes the collected text as it writes it.
            xmlWriter.writeString(this.text);
        }
        xmlWriter.writeEndElement();
    }
    
    static {
        attributeNames = new KeywordTable("text:ref-name", "text:reference-format");
    }
}
