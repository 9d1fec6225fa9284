package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Text run with optional run properties
 */
public class TextRunElement extends XmlElementBase {
    /**
     * Run properties
     */
    private TextRunProperties runProperties;

    /**
     * Text content
     */
    private String text;

    /**
     * Index 0 is the rPr child and index 1 is the t child, matching the cases below.
     */
    private static final KeywordTable attributeKeys = new KeywordTable("rPr", "t");

    //region TextRunElement()

    public TextRunElement(XmlReader reader) {
        parseElement(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (attributeKeys.indexOf(reader.getName())) {
                    // Run properties
                    case 0:
                        runProperties = new TextRunProperties(reader);
                        break;
                    // Text content
                    case 1:
                        // An empty t element keeps just this first read and stops here.
                        text = reader.readText();
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        // read on up to the closing tag (node type 15)
                        while (reader.nodeType() != 15) {
                            reader.readNext();
                            // The text of each further node is appended, so text split across
                            // several nodes is joined in document order.
                            text = StringHelper.concat(text, reader.readText());
                        }

                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }
    //endregion

    //region TextRunElement()

    public TextRunElement() {
    }
    //endregion


    //region writeTo(String, XmlWriter, String)

    /**
     * Serializes this element to XML content
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        if (this.runProperties != null) {
            this.runProperties.writeTo("a", writer, "rPr");
        }

        // The t element is written on every call with the "a" prefix, after any run properties.
        writeTextElement("a", writer, "t", this.text, false);

        writer.writeEndElement();
    }
    //endregion

    //region addRunProperties()

    /**
     * Adds the run properties; only one may be added
     */
    public final TextRunProperties addRunProperties() {
        // Throws on a second call, and also when run properties were already read from the input.
        if (this.runProperties != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <rPr> element can be added.");
        }

        // The stored instance is returned, so the caller's changes to it show up in the output.
        this.runProperties = new TextRunProperties();
        return this.runProperties;
    }
    //endregion

    //region getRunProperties()

    /**
     * Run properties
     */
    public final TextRunProperties getRunProperties() {
        return this.runProperties;
    }
    //endregion

    //region getText() / setText(String)

    /**
     * Text content
     */
    public final String getText() {
        return text;
    }

    /**
     * Text content
     */
    public final void setText(String value) {
        text = value;
    }
    //endregion
}
