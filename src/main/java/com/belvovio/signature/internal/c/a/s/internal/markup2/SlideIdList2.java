/*
 * Keeps an ordered list of id entries read from sldId children. addId appends a new empty entry
 * and getIds returns all entries as an array. writeElement writes the wrapper with the caller's
 * prefix and each entry as p14:sldId in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SlideIdList2 extends ElementBase {
    private List<IdAttributeElement> ids;
    private static final KeywordTable SLIDE_KEYWORDS = new KeywordTable("sldId");

    public SlideIdList2(XmlReader reader) {
        this.initFields();
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // A child other than sldId makes the handler return false and adds nothing.
                switch (SLIDE_KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        IdAttributeElement id = new IdAttributeElement(reader);
                        ids.addItem(id);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public SlideIdList2() {
        this.initFields();
    }

    private void initFields() {
        this.ids = new List<IdAttributeElement>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator<IdAttributeElement> obj_iterator = this.ids.iterator();
        try {
            while (obj_iterator.hasNext()) {
                IdAttributeElement id = obj_iterator.next();
                // The p14 prefix is fixed here, whatever prefix was given for the wrapper.
                id.writeElement("p14", writer, "sldId");
            }
        } finally {
            if (TypeHelper.isInstance(obj_iterator, IDisposable.class)) {
                ((IDisposable) obj_iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * The new entry is appended at the end and returned so the caller can fill it in; it is
     * written after every entry already present.
     */
    public final IdAttributeElement addId() {
        IdAttributeElement value = new IdAttributeElement();
        this.ids.addItem(value);
        return value;
    }

    public final IdAttributeElement[] getIds() {
        return this.ids.toArray(new IdAttributeElement[0]);
    }
}
