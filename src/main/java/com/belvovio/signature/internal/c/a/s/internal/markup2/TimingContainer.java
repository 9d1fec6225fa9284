package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Wraps a single CommonTimeNode.
 */
public class TimingContainer extends ElementBase {
    private CommonTimeNode commonTimeNode;

    /**
     * Creates instance and reads attributes and content from XML.
     *
     * @param reader XML reader.
     */
    public TimingContainer(XmlReader reader) {
        readElement(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {

                // A later cTn child replaces an earlier one. If none appears, commonTimeNode stays
                // null.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        commonTimeNode = new CommonTimeNode(reader);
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
     * Creates new instance.
     */
    public TimingContainer() {
        commonTimeNode = new CommonTimeNode();
    }

    /**
     * Writes object to xml.
     *
     * @param prefix namespace prefix.
     * @param writer XmlWriter instance.
     * @param name   node name.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Needs commonTimeNode to be non-null. The child is always written with prefix "p" and
        // name "cTn", whatever prefix this element uses.
        commonTimeNode.writeTo("p", writer, "cTn");
        writer.writeEndElement();
    }

    /**
     * Gets CommonTimeNode.
     */
    public final CommonTimeNode getCommonTimeNode() {
        return commonTimeNode;
    }

    private static final KeywordTable childNames = new KeywordTable("cTn");

}
