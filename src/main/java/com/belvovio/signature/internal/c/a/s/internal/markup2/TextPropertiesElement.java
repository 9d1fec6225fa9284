/*
 * Reads an element's text:active and text:page-adjust attributes, then gathers its text content
 * while skipping any child elements, and writes all three back. Unset attributes are marked by -1
 * and 0 and are left out on write.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextPropertiesElement extends ElementBase {
    private static final KeywordTable attributeKeys = new KeywordTable("text:active", "text:page-adjust");
    /**
     * Holds -1 when text:active is absent; writeContent treats 1 as true and any other set value
     * as false.
     */
    private byte textActive;
    private int pageAdjust;
    private String extraAttributes;

    public TextPropertiesElement(XmlReader xmlReader) {
        resetFields();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {
                    case 0:
                        TextPropertiesElement.this.textActive = parseByte(value);
                        return true;
                    case 1:
                        TextPropertiesElement.this.pageAdjust = LongFormatter.parseInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element has no content or end tag to scan, so reading stops after the
        // attributes.
        if (xmlReader.isEmptyElement()) {
            return;
        }
        // Remembered so the loop can stop at the end element with the same name.
        String name = xmlReader.getName();
        // Set after skipElement, which every child element reaches since the switch below matches
        // no names. It makes the next pass examine the node the reader is on instead of moving
        // past it with readNext, unless hasEnded reports the end.
        boolean needAppend = false;
        // Collects text nodes up to the matching end element; child elements are skipped.
        while ((needAppend && !xmlReader.hasEnded()) || xmlReader.readNext()) {
            if (xmlReader.getNodeType() == 15 && StringHelper.isEqual(xmlReader.getName(), name)) {
                return;
            }
            needAppend = false;
            if (xmlReader.getNodeType() == 1) {
                switch (attributeKeys.indexOf(xmlReader.getName())) {
                    default:
                        xmlReader.skipElement();
                        needAppend = true;
                        continue;
                }
            }
            // Text and whitespace nodes (3, 13, 14) are concatenated into extraAttributes.
            // writeContent emits that text as the element's content.
            if (xmlReader.getNodeType() == 3 || xmlReader.getNodeType() == 13 || xmlReader.getNodeType() == 14) {
                this.extraAttributes = StringHelper.concat(this.extraAttributes, xmlReader.getText());
            }
        }
    }

    public TextPropertiesElement() {
        resetFields();
    }

    private void resetFields() {
        textActive = -1;
        // pageAdjust 0 doubles as unset, so an explicit text:page-adjust="0" is not written back.
        pageAdjust = 0;
    }

    @Override
    public void writeContent(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, (String) null);
        // A textActive of 1 writes "true"; a parsed 0, or any value other than -1 and 1, writes
        // "false".
        if (textActive != -1) {
            xmlWriter.writeAttribute("text:active", textActive == 1 ? "true" : "false");
        }
        if (pageAdjust != 0) {
            xmlWriter.writeAttribute("text:page-adjust", LongFormatter.format(pageAdjust));
        }
        if (this.extraAttributes != null) {
            xmlWriter.writeString(this.extraAttributes);
        }
        xmlWriter.writeEndElement();
    }
}
