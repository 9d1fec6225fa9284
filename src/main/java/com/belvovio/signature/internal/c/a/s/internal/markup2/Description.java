/*
 * Reads an element whose description attribute is kept as a string and whose character content is
 * gathered into one text string, and writes the same shape back. The reader constructor consumes
 * everything up to the element's end tag and discards any child elements, and writeTo emits the
 * attribute and the text only when each was set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Description Element
 */
public class Description extends ElementBase {

    private String description;
    /**
     * All text, whitespace and significant-whitespace nodes directly inside the element, joined in
     * document order; it stays null when there were none.
     */
    private String text;

    /**
     * constructor
     *
     * @param reader Xml reader.
     */
    public Description(final XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0:
                        description = value;
                        return true;
                }
                return false;
            }
        });

        // An empty element has no end tag, so scanning for one would run on into the nodes that
        // follow it.
        if (reader.isEmptyElement())
            return;

        String startName = reader.getLocalName();
        // Set after reader.skip(), which already leaves the reader on the next node; calling
        // read() then would drop that node.
        boolean nextIsParsed = false;
        // node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element
        while (((nextIsParsed && !reader.isEof()) || reader.read()) &&
                !(reader.getNodeType() == 15 && StringHelper.areEqual(reader.getLocalName(), startName))) {
            nextIsParsed = false;

            switch (reader.getNodeType()) {
                case 1:
                    // Every child element is skipped whole, so its inner end tags never reach the
                    // loop's end-of-element test.
                    switch (attributeNames.lookup(reader.getLocalName())) {
                        default:
                            reader.skip();
                            nextIsParsed = true;
                            break;
                    }
                    break;
                case 3:
                case 14:
                case 13:
                    text = StringHelper.concat(text, reader.getValue());
                    break;
            }
        }
    }

    /**
     * constructor
     */
    public Description() {
    }

    /**
     * Write attributes and elements to XML writer object.
     *
     * @param prefix    Namespace prefix.
     * @param writer    XML writer where to write tags.
     * @param localName Tag name without namespace prefix.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (description != null)
            writer.writeAttribute("text:description", description);
        if (text != null)
            writer.writeText(text);
        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable(new String[]{
            "text:description",
    });

}
