/*
 * Models a link element with optional type, encoding and href attributes and an ordered list of
 * arbitrary child elements. The reading constructor takes the three attributes through a handler,
 * then walks nodes until the element closes, wrapping every element child in a SimpleElement.
 * writeXml writes back only the attributes that are non-null, followed by each child in turn. The
 * setters and addChild let callers build the same structure without a reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 Element containing information about link
 */
public final class LinkElement2 extends XmlElementBase {

    private String type;
    private String encoding;
    private String href;

    /**
     * Initialized at declaration so that both constructors start with an empty list.
     */
    private List<SimpleElement> children = new List<SimpleElement>();

    /**
     Initialize element by reading link
     @param reader Xml reader
     */
    public LinkElement2(final XmlReader reader) {
        // Delegates to the no-argument constructor, which leaves all three attributes null.
        this();

        readElement(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Indices follow the table order of type, encoding and href. Any other attribute
                // returns false.
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        type = value;
                        break;

                    case 1:
                        encoding = value;
                        break;

                    case 2:
                        href = value;
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });

        // initialize element using children
        if (reader.isEmptyElement()) return;
        // Records whether SimpleElement has already moved the reader forward. When it has, the
        // next pass reuses the current node instead of calling readNext.
        boolean cont = false;
        // Captured before any further reading so the loop can recognize this element's own closing
        // node by name.
        String startName = reader.getName();
        // When cont is true and the reader is not at end of file, readNext is skipped. The loop
        // stops when readNext returns false, or when a node of type '\17' carries startName.
        while ((cont && !reader.isEof() || reader.readNext()) &&
                (reader.getNodeType() != '\17' || !StringHelper.equals(reader.getName(), startName))) {
            cont = false;
            // Only nodes of type '\1' become children. Every other node type is passed over.
            if (reader.getNodeType() != '\1') continue;
            // The switch has only a default branch, so every such node becomes a SimpleElement
            // whatever its name, including type, encoding or href.
            switch (attributeNames.indexOf(reader.getName())) {

                default:
                    SimpleElement child = new SimpleElement(reader);
                    children.addItem(child);
                    // SimpleElement has consumed the child, so the next pass examines the current
                    // node without reading; reading continues until the matching end tag.
                    cont = true;
                    break;
            }
        }
    }

    /**
     Initialize link
     */
    public LinkElement2() {
    }

    /**
     Writes element to XML document
     @param prefix Document prefix
     @param writer XML writer
     @param name Target element name
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        // The prefix and name come from the caller. The three attributes are written without a
        // prefix.
        writer.writeStartElement(prefix, name, null);

        // write attributes
        if (type != null)
            writer.writeAttributeString("type", type);

        if (encoding != null)
            writer.writeAttributeString("encoding", encoding);

        if (href != null)
            writer.writeAttributeString("href", href);

        // enumerate child elements
        Iterator iterator = children.iterator();
        try {
            // Each child receives an empty prefix and an empty name from this call.
            while (iterator.hasNext())
                ((SimpleElement) iterator.next()).writeTo("", writer, "");
        } finally {
            // Disposal runs in finally, so it also happens when a child write throws.
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    /**
     Adds child element
     */
    public final void addChild(SimpleElement child) {
        // Adds to the same list that reading fills, so writeXml emits added children after any
        // that were read.
        children.addItem(child);
    }


    public final String getType() {
        return this.type;
    }

    public final void setType(String value) {
        this.type = value;
    }


    public final String getEncoding() {
        return this.encoding;
    }

    public final void setEncoding(String value) {
        this.encoding = value;
    }


    public final String getHref() {
        return this.href;
    }

    public final void setHref(String value) {
        this.href = value;
    }


    /**
     * Returns the children as an array instead of handing out the list itself.
     */
    public final SimpleElement[] getChildren() {
        return children.toArray(new SimpleElement[]{});
    }


    /**
     Cache of attribute names
     */
    private static final KeywordTable attributeNames = new KeywordTable(
            "type",
            "encoding",
            "href"
    );
}
