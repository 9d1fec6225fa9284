/*
 * Holds an ordered list of RelationshipElement entries and writes them all back as p:sldMasterId
 * inside the given element. Entries come either from children of an XmlReader with local name
 * sldMasterId or from addMasterId. getMasterIds returns the entries as an array, while addMasterId
 * returns the new element so the caller can fill it in place.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class SlideMasterIdListElement extends XmlElementBase {
    private List<RelationshipElement> masterIds;

    public SlideMasterIdListElement(XmlReader reader) {
        initFields();
        // No attribute handler is used; only child elements are examined, and those whose local
        // name is not sldMasterId are left unclaimed by returning false.
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch (SlideMasterIdListElement.lookupKey.lookup(reader.getLocalName())) {
                    case 0:
                        SlideMasterIdListElement.this.masterIds.addItem(new RelationshipElement(reader));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public SlideMasterIdListElement() {
        initFields();
    }

    private void initFields() {
        this.masterIds = new List<>();
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        Iterator<RelationshipElement> iterator = this.masterIds.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("p", writer, "sldMasterId");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    public final RelationshipElement addMasterId() {
        // The new element is created empty by the no-argument constructor and appended last, so it
        // is written after every entry read from XML.
        RelationshipElement element = new RelationshipElement();
        this.masterIds.addItem(element);
        return element;
    }

    public final RelationshipElement[] getMasterIds() {
        // The array follows list order: children read from XML first, then any entries added with
        // addMasterId.
        return this.masterIds.toArray(new RelationshipElement[0]);
    }

    private static final KeywordTable lookupKey = new KeywordTable("sldMasterId");
}
