/*
 * Models an element carrying an r:id relationship reference and an optional autoUpdate child. The
 * constructor reads the r:id attribute, then walks the child elements and turns an autoUpdate
 * child into an OnOffValue. writeTo emits the start tag and declares the relationships namespace
 * under prefix r when the writer has no prefix bound for it. It then writes r:id, followed by the
 * child as c:autoUpdate. One table serves both steps: index 0 is the attribute name and index 1
 * the child's local name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class AutoUpdateLinkElement extends XmlElementBase
{
    private String relId;
    private OnOffValue autoUpdate;
    private static final KeywordTable attributeNames;
    
    public AutoUpdateLinkElement(final XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String s, final String relId) {
                switch (AutoUpdateLinkElement.attributeNames.indexOf(s)) {
                    case 0: {
                        AutoUpdateLinkElement.this.relId = relId;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader current) {
                // Children are matched by local name, so a prefixed autoUpdate still lands in case
                // 1; a repeated one replaces the earlier value.
                switch (AutoUpdateLinkElement.attributeNames.indexOf(reader.getLocalName())) {
                    case 1: {
                        AutoUpdateLinkElement.this.autoUpdate = new OnOffValue(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }
    
    public AutoUpdateLinkElement() {
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        // The namespace must be declared before r:id is written, or the r prefix would be unbound
        // in the output.
        if (xmlWriter.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            xmlWriter.writeNamespaceAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        xmlWriter.writeAttribute("r:id", this.relId);
        if (this.autoUpdate != null) {
            this.autoUpdate.writeTo("c", xmlWriter, "autoUpdate");
        }
        xmlWriter.writeEndElement();
    }
    
    public final OnOffValue addAutoUpdate() {
        // Also throws when the child came from parsing, since the constructor fills the same
        // field.
        if (this.autoUpdate != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <autoUpdate> element can be added.");
        }
        return this.autoUpdate = new OnOffValue();
    }
    
    public final String getRelId() {
        return this.relId;
    }
    
    public final void setRelId(final String relId) {
        this.relId = relId;
    }
    
    public final OnOffValue getAutoUpdate() {
        return this.autoUpdate;
    }
    
    static {
        attributeNames = new KeywordTable("r:id", "autoUpdate");
    }
}
