/*
 * Reads and writes a document-part properties element with three optional children: gallery,
 * category and unique. The reading constructor assigns each recognised child according to its
 * position in partNames. writeTo emits whichever children are set, always in the order gallery,
 * category, unique, and always under the "w" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DocPartProperties extends XmlElementBase {
    private WordValueElement2 gallery;
    private WordValueElement2 category;
    private ValueElement8 unique;
    private static final KeywordTable partNames = new KeywordTable("docPartGallery", "docPartCategory", "docPartUnique");

    public DocPartProperties(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // A name outside partNames returns false. A repeated child overwrites the earlier
                // one.
                switch (partNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        gallery = new WordValueElement2(reader);
                        break;
                    }
                    case 1: {
                        category = new WordValueElement2(reader);
                        break;
                    }
                    case 2: {
                        unique = new ValueElement8(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Leaves every child null, so writeTo on a fresh instance writes only the empty wrapper
     * element.
     */
    public DocPartProperties() {
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Each child is optional, and null fields are skipped rather than written as empty
        // elements.
        if (this.gallery != null) {
            this.gallery.write("w", writer, "docPartGallery");
        }
        if (this.category != null) {
            this.category.write("w", writer, "docPartCategory");
        }
        if (this.unique != null) {
            this.unique.writeElement("w", writer, "docPartUnique");
        }
        writer.writeEndElement();
    }
}
