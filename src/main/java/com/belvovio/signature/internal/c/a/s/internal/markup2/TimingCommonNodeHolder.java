/*
 * Wraps a single cTn child, reading it into a CommonTimeNode and writing it back under the p
 * prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TimingCommonNodeHolder extends XmlElementBase {
    private CommonTimeNode timeNode;
    private static final KeywordTable TIME_KEY = new KeywordTable("cTn");

    public TimingCommonNodeHolder(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // A second cTn child replaces the first; other names return false.
                switch (TIME_KEY.indexOf(reader.getLocalName())) {
                    case 0: {
                        timeNode = new CommonTimeNode(reader);
                        return true;                    }
                }
                return false;
            }
        });
    }

    /**
     * Creates an empty time node because writeContent writes it without a null check.
     */
    public TimingCommonNodeHolder() {
        timeNode = new CommonTimeNode();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        {
            // The child always uses the p prefix, whatever prefix the wrapper is written with.
            timeNode.writeTo("p", writer, "cTn");
        }
        writer.writeEndElement();
    }

    public final CommonTimeNode getTimeNode() {
        return timeNode;
    }
}
