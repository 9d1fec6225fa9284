/*
 * Represents a table:dde-link element that carries an office name, a DDE application, a topic and
 * an item as strings, plus an automatic-update flag. Both constructors call setDefaults first, so
 * the flag starts as true, and the reading constructor then overwrites fields from matching
 * attributes. writeTo writes the four strings unconditionally and writes the flag only when it
 * differs from its default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

// <table:dde-link>
public class DdeLink2 extends ElementBase {
    private String officeName;
    private String ddeApplication;
    private String ddeTopic;
    private String ddeItem;
    /**
     * Defaults to true via setDefaults; an office:automatic-update attribute in the input can
     * switch it off.
     */
    private boolean automaticUpdate;

    private static final KeywordTable attributeNames = 
            new KeywordTable(
        // office:name 
        "office:name",
        // office:dde-application 
        "office:dde-application",
        // office:dde-topic 
        "office:dde-topic",
        // office:dde-item 
        "office:dde-item",
        // office:automatic-update 
        "office:automatic-update"
    );

    public DdeLink2(XmlReader xmlReader) {
        // Must run before readAttributes; otherwise a missing automatic-update attribute would
        // leave the flag at Java's false instead of the true default.
        setDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            public boolean handle(String a, String v) {
                switch (attributeNames.indexOf(a)) {
                case 0:
                    officeName = v;
                    return true;
                case 1:
                    ddeApplication = v;
                    return true;
                case 2:
                    ddeTopic = v;
                    return true;
                case 3:
                    ddeItem = v;
                    return true;
                case 4:
                    // The attribute text is converted by LongFormatter.parseBoolean, so the stored
                    // flag is whatever that parser returns.
                    automaticUpdate = LongFormatter.parseBoolean(v);
                    return true;
                default:
                    return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public DdeLink2() {
        setDefaults();
    }

    private void setDefaults() {
        automaticUpdate = true;
    }

    @Override
    public void writeTo(
            String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // The four string attributes are written on every call, whatever the fields hold, unlike
        // the optional flag below.
        writer.writeAttributeString("office:name", officeName);
        writer.writeAttributeString("office:dde-application", ddeApplication);
        writer.writeAttributeString("office:dde-topic", ddeTopic);
        writer.writeAttributeString("office:dde-item", ddeItem);

        // Only a false flag gets here, so the ternary always yields "false". A true flag is
        // omitted and is restored through setDefaults when read back.
        if (!(automaticUpdate)) 
            writer.writeAttributeString("office:automatic-update", 
                    automaticUpdate ? "true" : "false");

        writer.writeEndElement();
    }
}
