/*
 * Reads and writes an element holding an optional Id attribute and a list of Reference children.
 * The reader constructor fills both from an XmlReader through an attribute callback and a child
 * callback. The no-argument constructor starts empty so references can be built in code with
 * addReference. writeXml emits the Id and then each reference in list order. Both constructors
 * create the references list first, so the callbacks and addReference never meet a null list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class DataReferences extends XmlElementBase
{
    private String id;
    private List<SignatureReferenceElement> references;
    /**
     * One keyword table serves both attributes and children. Index 0 ("Id") is accepted only as an
     * attribute and index 1 ("Reference") only as a child, so a child element named Id reaches the
     * default branch and is reported as unhandled.
     */
    private static final KeywordTable elementNames;

    public DataReferences(final XmlReader reader) {
        this.initReferences();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String attrName, final String value) {
                switch (DataReferences.elementNames.indexOf(attrName)) {
                    case 0: {
                        DataReferences.this.id = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader childReader) {
                switch (DataReferences.elementNames.indexOf(reader.getLocalName())) {
                    case 1: {
                        final SignatureReferenceElement reference = new SignatureReferenceElement(reader);
                        DataReferences.this.references.addItem(reference);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public DataReferences() {
        this.initReferences();
    }

    private void initReferences() {
        this.references = new List<>();
    }

    @Override
    public void writeXml(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, null);
        // When no id was read or set, the Id attribute is left out entirely, so an element built
        // with the no-argument constructor writes no Id.
        if (this.id != null) {
            writer.writeAttributeString("Id", this.id);
        }
        final Iterator<SignatureReferenceElement> iterator = this.references.iterator();
        try {
            while (iterator.hasNext()) {
                final SignatureReferenceElement reference = iterator.next();
                // Each reference is written with an empty prefix and the fixed name "Reference",
                // whatever name it was read under.
                reference.writeXml("", writer, "Reference");
            }
        }
        finally {
            // This runs even when writing a reference throws, and it releases the iterator only if
            // the iterator implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    public final SignatureReferenceElement addReference() {
        final SignatureReferenceElement reference = new SignatureReferenceElement();
        this.references.addItem(reference);
        return reference;
    }

    public final SignatureReferenceElement[] getReferences() {
        return this.references.toArray(new SignatureReferenceElement[0]);
    }

    static {
        elementNames = new KeywordTable(new String[] { "Id", "Reference" });
    }
}
