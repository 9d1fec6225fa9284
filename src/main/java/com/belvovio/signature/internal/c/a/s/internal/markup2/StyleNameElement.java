/*
 * Reads and writes an element that names a style, with the attributes text:name, text:display and
 * style:data-style-name plus any text in its body. Attributes are parsed first. The body is then
 * walked by hand, keeping text verbatim and dropping child elements. writeTo writes the attributes
 * back, followed by that text unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class StyleNameElement extends XmlElementBase {
    public StyleNameElement(final XmlReader reader) {
        // display starts at 0, which writeTo treats as unset, so an element without text:display
        // writes none back.
        resetDisplay();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                // Attribute names are matched by their index in ATTRIBUTE_NAMES; any other name
                // returns false for readAttributes to handle.
                switch (ATTRIBUTE_NAMES.indexOf(localName)) {
                    case 0: {
                        name = value;
                        return true;
                    }

                    case 1: {
                        display = FormulaType.parseFormulaType(value);
                        return true;
                    }

                    case 2: {
                        dataStyleName = value;
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        if (reader.isEmptyElement())
            return;
        // This local hides the name field. It holds the tag name used to find this element's
        // closing node, while the text:name value stays in the field.
        String name = reader.getName();
        // After reader.skip() the reader already sits on the following node. skip makes the loop
        // test that node instead of calling read() again.
        boolean skip = false;
        // Keep text nodes as raw content; child elements are skipped.
        while (skip || reader.read()) {
            skip = false;
            if (reader.getNodeType() == 15 && StringHelper.equals(reader.getName(), name))
                break;

            if (reader.getNodeType() == 1) {
                // The switch has only a default branch, so every child element is skipped whatever
                // its name.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    default: {
                        skip = true;
                        reader.skip();
                    }

                }
            } else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                // Text pieces are appended in order, starting from a null extraContent.
                extraContent = StringHelper.concat(extraContent, reader.getRawText());
            }
        }
    }

    public StyleNameElement() {
        resetDisplay();
    }

    private void resetDisplay() {
        display = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // text:name is written every time with no null check, while the other two attributes are
        // optional.
        writer.writeAttribute("text:name", this.name);
        if (display != 0)
            writer.writeAttribute("text:display", FormulaType.formatFormulaType(display));
        if (dataStyleName != null)
            writer.writeAttribute("style:data-style-name", dataStyleName);
        if (extraContent != null)
            writer.writeRaw(extraContent);
        writer.writeEndElement();
    }

    private String name;
    private int display;
    private String dataStyleName;
    private String extraContent;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text:name", "text:display",
            "style:data-style-name");
}
