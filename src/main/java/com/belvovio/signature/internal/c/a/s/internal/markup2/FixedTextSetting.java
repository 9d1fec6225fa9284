/*
 * Reads an element's optional text:fixed attribute and its text content, and writes them back as
 * one element with escaped text as its body. The constructor parses attributes first, returns
 * early for an empty element, and otherwise walks nodes until the end tag with the same name,
 * skipping child elements (node type 1) and concatenating text from node types 3, 13 and 14.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FixedTextSetting extends ElementBase {
    public FixedTextSetting(final XmlReader xmlReader) {
        reset();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (KEYS.indexOf(key)) {
                    case 0:
                        fixed = ElementBase.parseByte(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        if (xmlReader.isEmptyElement()) {
            return;
        }
        String name = xmlReader.getName();
        // After xmlReader.skip() the reader already sits on the next node, so while skip is set
        // the loop condition tests isAtEnd instead of calling read, which would step past that
        // node unprocessed.
        boolean skip = false;
        // Collects the text content up to the matching end element; child elements are skipped.
        while ((skip && !xmlReader.isAtEnd()) || xmlReader.read()) {
            if (xmlReader.getNodeType() == 15 && StringHelper.equals(xmlReader.getName(), name)) {
                break;
            }
            skip = false;
            if (xmlReader.getNodeType() == 1) {
                switch (KEYS.indexOf(xmlReader.getName())) {
                    default:
                        xmlReader.skip();
                        skip = true;
                        break;
                }
            } else if (xmlReader.getNodeType() == 3 || xmlReader.getNodeType() == 13 || xmlReader.getNodeType() == 14) {
                text = StringHelper.concat(text, xmlReader.getTextContent());
            }
        }
    }

    public FixedTextSetting() {
        reset();
    }

    private void reset() {
        // -1 marks text:fixed as unset, and writeElement then omits the attribute.
        fixed = -1;
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        if (fixed != -1) {
            // A stored 1 writes "true"; any other set value writes "false".
            xmlWriter.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        }
        if (text != null) {
            xmlWriter.writeRaw(escapeText(text));
        }
        xmlWriter.writeEndElement();
    }

    private static String escapeText(String s) {
        // Ampersands are replaced first so the entities added for < and > are not escaped again:
        // "a<b&c" becomes "a<b&amp;c" and then "a&lt;b&amp;c", while replacing < first would turn
        // its &lt; into &amp;lt;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private byte fixed;
    private String text;
    private static final KeywordTable KEYS = new KeywordTable("text:fixed");
}
