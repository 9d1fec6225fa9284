/*
 * Holds an ordered list of data-pilot member elements, either read from XML or built empty, and
 * writes them back out as one wrapper element. The reading constructor passes each child to a
 * handler. That handler builds a DataPilotMember for every child named data-pilot-member and
 * returns false for any other child, leaving it unhandled. writeTo then writes each stored member
 * in list order under the table prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class DataPilotMembers extends ElementBase {
    private List<DataPilotMember> members;
    private static final KeywordTable childNames = new KeywordTable("data-pilot-member");

    public DataPilotMembers(XmlReader reader) {
        initMembers();
        final XmlReader _reader = reader;
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // The child is matched by its local name. Each match appends a new member, so
                // repeated data-pilot-member children are all kept.
                switch (childNames.indexOf(_reader.getLocalName())) {
                    case 0:
                        DataPilotMember member = new DataPilotMember(_reader);
                        members.addItem(member);
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    public DataPilotMembers() {
        initMembers();
    }

    private void initMembers() {
        members = new List<DataPilotMember>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator iterator = members.iterator();
        try {
            while (iterator.hasNext())
                ((DataPilotMember) iterator.next()).writeTo("table", writer, "data-pilot-member");
        } finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // does this even if writing a member throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
}
