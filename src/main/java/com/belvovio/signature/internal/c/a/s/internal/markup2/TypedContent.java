/*
 * Holds an element with optional type and encoding attributes and a text value. Reading takes the
 * two attributes and then, for a non-empty element, steps into the content and reads it as a
 * string. writeElements writes whichever attributes are set, then one extra attribute for each
 * NamedValue in the children list, then the text value, and then closes the element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TypedContent extends ElementBase {
    private String type;
    private String encoding;
    /**
     * Entries here become extra attributes on write, and the reading constructor leaves the list
     * empty.
     */
    private List<NamedValue> children;
    private String value;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("type", "encoding");

    public TypedContent(final XmlReader reader) {
        this.initChildren();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String attr, final String val) {
                switch (TypedContent.ATTRIBUTE_NAMES.indexOf(attr)) {
                    case 0: {
                        TypedContent.this.type = val;
                        return true;
                    }
                    case 1: {
                        TypedContent.this.encoding = val;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // An empty element has no content to read, so value stays null.
        if (reader.isEmptyElement()) {
            return;
        }
        // Moves the reader off the start tag, so readString reads the text content that follows.
        reader.read();
        this.value = reader.readString();
    }

    public TypedContent() {
        this.initChildren();
    }

    private void initChildren() {
        this.children = new List<NamedValue>();
    }

    @Override
    public void writeElements(final String name_space, final XmlWriter writer, final String local_name) {
        writer.writeStartElement(name_space, local_name, null);
        if (this.type != null) {
            writer.writeAttributeString("type", this.type);
        }
        if (this.encoding != null) {
            writer.writeAttributeString("encoding", this.encoding);
        }
        final Iterator iterator = this.children.iterator();
        try {
            while (iterator.hasNext()) {
                final NamedValue namedValue = (NamedValue) iterator.next();
                // Each entry's value must be a String for this cast to succeed, and its name
                // becomes the attribute name.
                writer.writeAttributeString(namedValue.getName(), (String) namedValue.getValue());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // The text is written after every attribute, because attributes must come before an
        // element's content.
        writer.writeString(this.value);
        writer.writeEndElement();
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(final String value) {
        this.type = value;
    }

    public final String getEncoding() {
        return this.encoding;
    }

    public final void setEncoding(final String value) {
        this.encoding = value;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(final String value) {
        this.value = value;
    }
}
