/*
 * Collects the control children of a list element into an ordered list of ControlElement3 objects
 * and writes them back in the same order, each through the child's own writeTo. An empty list
 * still produces a start tag and an end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.thirdparty.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ControlList extends ElementBase {
    /**
     * reset() creates this list in both constructors, so it is never null when the handler or
     * writeTo runs.
     */
    private List<ControlElement3> controls;
    private static final KeywordTable attributeNames = new KeywordTable("control");


    public ControlList(XmlReader reader) {
        reset();


        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Children are matched on their local name, so the prefix of "control" is ignored.
                // Any other child returns false.
                switch ((attributeNames.indexOf(reader.getLocalName()))) {
                    case 0:
                        // Each control builds itself from the reader positioned on it, and
                        // duplicates are kept in document order.
                        ControlElement3 control = new ControlElement3(reader);
                        controls.addItem(control);

                        return true;

                }
                return false;
            }
        });
    }

    public ControlList()
    {
        this.reset();
    }

    private void reset() {
        controls = new List<ControlElement3>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // The iterator is disposed in finally when it implements IDisposable, so this also happens
        // if a child's writeTo throws.
        Iterator iterator = this.controls.iterator();
        try {
            while (iterator.hasNext())
                ((ControlElement3) iterator.next()).writeTo("ssml", writer, "control");
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }
}
