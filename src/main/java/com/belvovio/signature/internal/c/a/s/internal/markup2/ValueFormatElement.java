/*
 * Reads a named value field: its name, description, value type, display mode and data style come
 * from attributes, and its text content comes from the element body. It then writes the field
 * back. The body is walked by hand: child elements are skipped whole, and text and whitespace
 * nodes are joined in document order into one string.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.XmlReader;

public class ValueFormatElement extends ElementBase {
    private String name;
    private String description;
    private String valueType;
    private int display;
    private String dataStyleName;
    private String text;
    /**
     * The body loop has no case for any index in this table, so every child element falls to the
     * default branch.
     */
    private static final KeywordTable attributeNames = new KeywordTable("text:name", "text:description", "office:value-type", "text:display", "style:data-style-name");

    public ValueFormatElement(XmlReader reader) {
        reset();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String value) {
                switch ((attributeNames.indexOf(attributeName))) {
                    case 0:
                        name = value;
                        return true;

                    case 1:
                        description = value;
                        return true;

                    case 2:
                        valueType = value;
                        return true;

                    case 3:
                        // ValueOrNone turns the text into an int. The 0 set by reset() marks a
                        // display that was never given.
                        display = ValueOrNone.parse(value);
                        return true;

                    case 4:
                        dataStyleName = value;
                        return true;

                }
                return false;
            }
        });

        // An empty element has no body and no end tag to look for, so reading stops after the
        // attributes.
        if (reader.isEmptyElement()) return;
        // The name is saved so the loop can recognize this element's own end tag.
        String elementName = reader.getName();

        boolean skipped = false;
        // The skipped flag keeps the loop on the node that skip() left the reader on.
        while (skipped || reader.hasNext()) {
            // node type 15: end element
            if ((reader.getNodeType() == 15) && StringHelper.areEqual(reader.getName(), elementName))
                break;

            skipped = false;

            // node type 1: element
            if (reader.getNodeType() == 1) {
                // With only a default branch, every child element is skipped together with its
                // content.
                switch ((attributeNames.indexOf(reader.getName()))) {

                    default:
                        reader.skip();
                        skipped = true;
                        continue;
                }
            }
            // node types 3, 13, 14: text and whitespace
            if ((reader.getNodeType() == 3) || (reader.getNodeType() == 13)
                    || (reader.getNodeType() == 14)) {
                // Text pieces are appended in the order they arrive, so text split by skipped
                // children is joined with nothing between the pieces.
                text = StringHelper.concat(text, reader.getValue());
                continue;
            }
        }
    }


    public ValueFormatElement()
    {
        reset();
    }

    private void reset() {
        // 0 is the display value that writeTo leaves out.
        display = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // text:name and office:value-type are written with no presence check. The other attributes
        // are written only when they were set.
        writer.writeAttribute("text:name", this.name);

        if (this.description != null)
            writer.writeAttribute("text:description", this.description);

        writer.writeAttribute("office:value-type", this.valueType);

        if (this.display != 0)
            writer.writeAttribute("text:display", ValueOrNone.format(this.display));

        if (this.dataStyleName != null)
            writer.writeAttribute("style:data-style-name", this.dataStyleName);

        // The joined body text is written after all attributes, and only when some text was read.
        if (this.text != null)
            writer.writeText(this.text);

        writer.writeEndElement();
    }
}
