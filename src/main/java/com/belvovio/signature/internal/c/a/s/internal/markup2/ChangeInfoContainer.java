/*
 * Holds one nested change-info properties object and round-trips it: the reading constructor
 * builds it from a <change-info> child, the no-argument constructor creates an empty one, and
 * writeElement wraps it in an element with the caller's chosen prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides container for change info.
 */
public class ChangeInfoContainer extends ElementBase {
    private CoreProperties changeInfo;
    private static final KeywordTable names = new KeywordTable("change-info");

    public ChangeInfoContainer(XmlReader reader) {
        readContent(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Looks up the current element name on the outer reader; index 0 is change-info,
                // and returning false marks any other child as not handled here.
                switch (names.indexOf(reader.getLocalName())) {
                    case 0:
                        // change-info
                        changeInfo = new CoreProperties(reader);
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Initializes a new instance of the ChangeInfoContainer class.
     */
    public ChangeInfoContainer() {
        changeInfo = new CoreProperties();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The child is always written under the office prefix as change-info, whatever prefix was
        // passed in for the wrapper.
        changeInfo.writeElement("office", writer, "change-info");
        writer.writeEndElement();
    }
}
