/*
 * Reads a conditional-text element into its condition, two alternative strings, an optional
 * current-value flag and its text body, and writes the same element back. Attributes are parsed
 * first. A loop then collects text until the matching end tag while skipping child elements.
 * writeTo emits the attributes and then the collected text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ConditionalText extends ElementBase {
    private String condition;
    private String valueIfTrue;
    private String valueIfFalse;
    /**
     * Tri-state flag. -1 means the current-value attribute was absent; resetDefaults sets it
     * before parsing. Otherwise it holds whatever parseFlag returned.
     */
    private byte currentValue;
    private String textContent;

    private static final KeywordTable names = new KeywordTable(
        "text:condition",
        "text:string-value-if-true",
        "text:string-value-if-false",
        "text:current-value"
    );

    public ConditionalText(XmlReader reader) {
        resetDefaults();
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (names.indexOf(name)) {
                    case 0:
                        condition = value;
                        return true;
                    case 1:
                        valueIfTrue = value;
                        return true;
                    case 2:
                        valueIfFalse = value;
                        return true;
                    case 3:
                        currentValue = parseFlag(value);
                        return true;
                }
                return false;
            }
        });
        // An empty element has no end tag for the loop to stop at, so reading content here would
        // run into the nodes that follow it.
        if (reader.isEmptyElement())
            return;
        String startName = reader.getName();
        // Set after reader.skip(), which already leaves the reader on the next node. The flag
        // short-circuits read() in the loop condition, so that node is examined instead of passed
        // over. The loop also ends when read() reports no more input.
        boolean skipped = false;
        // node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element
        while ((skipped || reader.read())
            && !(reader.getNodeType() == 15
                && StringHelper.equals(reader.getName(), startName))) {
            skipped = false;

            if (reader.getNodeType() == 1) {
                // The switch has no named cases, so every child element is skipped with its
                // subtree and only direct text reaches textContent.
                switch (names.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        skipped = true;
                        continue;
                }
            }
            if (reader.getNodeType() == 3
                || reader.getNodeType() == 13
                || reader.getNodeType() == 14)
                textContent = StringHelper.concat(textContent, reader.readString());
        }
    }

    public ConditionalText() {
        resetDefaults();
    }

    private void resetDefaults() {
        currentValue = -1;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("text:condition", condition);
        writer.writeAttribute("text:string-value-if-true", valueIfTrue);
        writer.writeAttribute("text:string-value-if-false", valueIfFalse);
        // Omitted while still -1. A stored 1 writes true, and any other value writes false.
        if (currentValue != -1) 
            writer.writeAttribute("text:current-value", currentValue == 1 ? "true" : "false");
        if (textContent != null) writer.writeText(textContent);
        writer.writeEndElement();
    }
}
