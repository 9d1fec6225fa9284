/*
 * Reads and writes a number format element with an optional format string, an optional letter-sync
 * flag and text content. While reading, the constructor joins the text nodes up to the matching
 * end tag and skips every child element. writeXml emits only the attributes that were set, then
 * the content escaped for raw output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumberFormat8 extends ElementBase {
    private String format;
    /**
     * Holds -1 when the attribute is absent. Any other value comes from parseFlag, and on output 1
     * is written as "true" and anything else as "false".
     */
    private byte letterSync;
    private String content;
    private static final KeywordTable attributeKeys = new KeywordTable("style:num-format", "style:num-letter-sync");

    public NumberFormat8(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                switch (attributeKeys.indexOf(attributeName)) {
                    case 0:
                        format = attributeValue;
                        return true;
                    case 1:
                        // parseFlag converts the attribute text into the byte flag that writeXml
                        // later checks.
                        letterSync = ElementBase.parseFlag(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        if (!xmlReader.isEmptyElement()) {
            String name = xmlReader.getLocalName();
            boolean skip = false;
            // Collects the text content up to the matching end element, skipping child elements
            while ((skip && !xmlReader.isEof()) || xmlReader.read()) {
                skip = false;
                if (xmlReader.getNodeType() == 15 && StringHelper.areEqual(xmlReader.getLocalName(), name)) {
                    break;
                } else if (xmlReader.getNodeType() == 1) {
                    // The switch has only a default branch, so every child element is skipped
                    // whatever its name.
                    switch (attributeKeys.indexOf(xmlReader.getLocalName())) {
                        default:
                            xmlReader.skip();
                            skip = true;
                            break;
                    }
                } else if (xmlReader.getNodeType() == 3 || xmlReader.getNodeType() == 13 || xmlReader.getNodeType() == 14) {
                    content = StringHelper.concat(content, xmlReader.getValue());
                }
            }
        }
    }

    public NumberFormat8() {
        initDefaults();
    }

    private void initDefaults() {
        // -1 marks the attribute as not set
        letterSync = -1;
    }

    /**
     * The ampersand must be replaced first, so the entities added later are not escaped a second
     * time. For example, "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void writeXml(String namespace, XmlWriter writer, String elementName) {
        writer.writeStartElement(namespace, elementName, null);
        if (format != null) {
            writer.writeAttribute("style:num-format", format);
        }
        if (letterSync != -1) {
            writer.writeAttribute("style:num-letter-sync", letterSync == 1 ? "true" : "false");
        }
        if (content != null) {
            // writeRaw writes the text as it is, so the content has to be escaped before it is
            // passed in.
            writer.writeRaw(escapeText(content));
        }
        writer.writeEndElement();
    }
}
