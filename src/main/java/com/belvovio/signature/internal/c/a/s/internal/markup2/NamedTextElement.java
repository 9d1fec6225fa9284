package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with a name, a display mode, a data style name and text content.
 */
public class NamedTextElement extends XmlElementBase {

    /**
     * Gets or sets the name.
     */
    private String name;

    /**
     * Gets or sets the display value.
     */
    private int display;

    /**
     * Gets or sets the data style name.
     */
    private String dataStyleName;

    /**
     * Gets or sets the string content.
     */
    private String content;

    // Parse helpful information
    private static final KeywordTable attributeNames =
            new KeywordTable(
                    "text:name",
                    "text:display",
                    "style:data-style-name"
            );

    /**
     * Initializes a new instance from the specified reader.
     */
    public NamedTextElement(XmlReader reader) {
        // Only display gets a value here; name, data style name and content stay null until read,
        // and a null data style name or content is left out on write.
        reset();

        readAttributes(
                reader,
                new AttributeHandler() {

                    @Override
                    public boolean handle(String name, String value) {

                        // The case numbers are positions in attributeNames, so reordering the
                        // table changes which field each attribute lands in.
                        switch (attributeNames.indexOf(name)) {
                            case 0:
                                NamedTextElement.this.name = value;
                                return true;

                            case 1:
                                // display goes through the value-kind lookup; 0 is its unset value
                                // and keeps the attribute off the output.
                                NamedTextElement.this.display = CellValueKind.parseValueKind(value);
                                return true;

                            case 2:
                                NamedTextElement.this.dataStyleName = value;
                                return true;

                            default:
                                return false;
                        }
                    }
                }
        );

        // Special case: empty element
        if (reader.isEmptyElement()) return;

        // Parse sub-elements
        String startName = reader.getName();
        boolean readNext = false;
        // After a skipped child (readNext true) the reader is taken to sit on the next node
        // already, so that node is examined without another advance.
        while (readNext || reader.advance()) {
            // Stop at the end tag of this element (node type 15)
            if (reader.getNodeType() == 15
                    && StringHelper.sameValue(reader.getName(), startName))
                break;

            readNext = false;
            // In the XmlNodeType numbering 1 is an element start, and 3, 13 and 14 are text,
            // whitespace and significant whitespace.
            if (reader.getNodeType() == 1) {
                // Child names are looked up in the attribute table with no matching case, so every
                // child element is skipped and only the surrounding text is kept.
                switch (attributeNames.indexOf(reader.getName())) {
                    default:
                        reader.skipElement();
                        readNext = true;
                        break;
                }
            } else if (reader.getNodeType() == 3
                    || reader.getNodeType() == 13
                    || reader.getNodeType() == 14)
                // Append text and whitespace content
                this.content = StringHelper.concat(this.content, reader.getValue());
        }
    }

    // Create blank instance ready to recreate from source markup
    public NamedTextElement() {
        reset();
    }

    // Reset properties
    private void reset() {
        this.display = 0;
    }

    // Write XML code
    @Override
    public void writeXml(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // The name is written on every call, unlike the other attributes, which appear only when
        // set.
        writer.writeAttribute("text:name", this.name);
        if (this.display != 0)
            writer.writeAttribute("text:display", CellValueKind.formatValueKind(this.display));
        if (this.dataStyleName != null)
            writer.writeAttribute("style:data-style-name", this.dataStyleName);

        if (this.content != null)
            writer.writeContent(this.content);

        writer.writeEndElement();
    }

}
