/*
 * Holds two optional child elements, count and mcJc, each parsed by its own class and exposed
 * through getters and setters. No attributes are read. writeElement emits the non-null children
 * with the "m" prefix, always in the fixed order count then mcJc.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MathCollectionElement extends XmlElementBase {
    private ByteValueElement4 count;
    private MathValElement mcJc;
    private static final KeywordTable KEYWORDS = new KeywordTable("count", "mcJc");

    public MathCollectionElement(XmlReader xmlReader) {
        // Each recognised child overwrites its field, so if a child name repeats only the last one
        // is kept; unrecognised names return false to the reader.
        readChildren(xmlReader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (MathCollectionElement.KEYWORDS.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        MathCollectionElement.this.count = new ByteValueElement4(xmlReader);
                        return true;
                    case 1:
                        MathCollectionElement.this.mcJc = new MathValElement(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public MathCollectionElement() {
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(namespace, name, null);
        // The output order is fixed here, so children read in the order mcJc then count are
        // written back as count then mcJc.
        if (this.count != null) {
            this.count.writeElement("m", xmlWriter, "count");
        }
        if (this.mcJc != null) {
            this.mcJc.writeElement("m", xmlWriter, "mcJc");
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Passing null removes the child from the output, since writeElement skips null fields.
     */
    public final void setCount(ByteValueElement4 count) {
        this.count = count;
    }

    public final void setMcJc(MathValElement value) {
        this.mcJc = value;
    }

    public final ByteValueElement4 getCount() {
        return this.count;
    }

    public final MathValElement getMcJc() {
        return this.mcJc;
    }
}
