/*
 * Holds one sheet entry with a name, a numeric sheetId, a visibility state and a relationship id,
 * read from attributes and written back as attributes. The state is stored as a SheetStates code
 * that starts at visible and is written only when it differs. name, sheetId and r:id are written
 * every time.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SheetElement extends ElementBase {
    public static final int VISIBLE_STATE = SheetStates.parse("visible");
    private static final KeywordTable KEYWORDS = new KeywordTable("name", "sheetId", "state", "r:id");
    private String name;
    /**
     * Stays 0 when no sheetId attribute is read, and is still written by writeTo.
     */
    private long sheetId;
    /**
     * Has no getter or setter, so it moves off visible only when read from a state attribute.
     */
    private int state;
    private String relId;

    public SheetElement(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attribute, String value) {
                switch (KEYWORDS.indexOf(attribute)) {
                    case 0: {
                        name = value;
                        return true;
                    }

                    case 1: {
                        sheetId = parseLong(value);
                        return true;
                    }

                    case 2: {
                        state = SheetStates.parse(value);
                        return true;
                    }

                    case 3: {
                        relId = value;
                        return true;
                    }

                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public SheetElement() {
        initFields();
    }

    private void initFields() {
        state = VISIBLE_STATE;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("name", name);
        writer.writeAttribute("sheetId", LongFormatter.format(sheetId));
        if (state != VISIBLE_STATE)
            writer.writeAttribute("state", SheetStates.format(state));

        // The r namespace is declared before r:id is written, and only when the writer has no
        // prefix for it yet.
        if (writer.findPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeNamespace("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

        writer.writeAttribute("r:id", relId);
        writer.writeEndElement();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final long getSheetId() {
        return sheetId;
    }

    public final void setSheetId(long value) {
        sheetId = value;
    }

    public final String getRelId() {
        return relId;
    }

    public final void setRelId(String value) {
        relId = value;
    }
}
