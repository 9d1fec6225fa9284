/*
 * Wraps a single docPart child, read through a WordValueElement2 and written back as "docPart"
 * under the "w" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DocPartElement extends XmlElementBase
{
    private WordValueElement2 docPart;
    private static final KeywordTable docPartNames;

    public DocPartElement(final XmlReader reader) {
        this.readChildren(reader, new XmlElementBase.ChildHandler(){

            @Override
            public boolean handleChild(final XmlReader child) {
                // A repeated docPart child replaces the earlier one; any other child returns
                // false.
                switch (DocPartElement.docPartNames.lookup(reader.getLocalName())) {
                    case 0: {
                        DocPartElement.this.docPart = new WordValueElement2(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    /**
     * Creates an empty docPart so that write has something to emit; the reading constructor sets
     * it only when the child is present.
     */
    public DocPartElement() {
        this.docPart = new WordValueElement2();
    }

    @Override
    public void write(final String namespacePrefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(namespacePrefix, name, null);
        // The child's name and prefix are fixed, whatever namespacePrefix this element is written
        // with.
        this.docPart.write("w", writer, "docPart");
        writer.writeEndElement();
    }

    static {
        docPartNames = new KeywordTable("docPart");
    }
}
