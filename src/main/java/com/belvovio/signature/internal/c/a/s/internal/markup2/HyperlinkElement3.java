/*
 * Reads and writes an element carrying an optional target frame name and an xlink:show mode, with
 * no child elements kept. show is parsed and formatted through ReplaceModes and defaults to 0.
 * writeElement leaves out each attribute that is still at its default, null or 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class HyperlinkElement3 extends XmlElementBase {
    private String targetFrameName;
    private int show;
    private static final KeywordTable KEYWORDS = new KeywordTable("office:target-frame-name", "xlink:show");

    public HyperlinkElement3(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (HyperlinkElement3.KEYWORDS.indexOf(name)) {
                    case 0:
                        HyperlinkElement3.this.targetFrameName = attributeValue;
                        return true;
                    case 1:
                        HyperlinkElement3.this.show = ReplaceModes.parse(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Attributes are captured first; this class keeps nothing from the rest of the element.
        readContent(xmlReader);
    }

    public HyperlinkElement3() {
        initDefaults();
    }

    private void initDefaults() {
        this.show = 0;
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(namespace, name, null);
        if (this.targetFrameName != null) {
            xmlWriter.writeAttribute("office:target-frame-name", this.targetFrameName);
        }
        // A parsed show value that ReplaceModes maps to 0 cannot be told apart from an absent one
        // and is not written back.
        if (this.show != 0) {
            xmlWriter.writeAttribute("xlink:show", ReplaceModes.format(this.show));
        }
        xmlWriter.writeEndElement();
    }
}
