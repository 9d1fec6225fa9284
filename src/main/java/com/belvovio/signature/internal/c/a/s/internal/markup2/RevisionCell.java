/*
 * Holds one revision cell record with a cell reference, deleted and undone flags, a value string
 * and a number format id. These are read from attributes and written back as attributes of an
 * element with no children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RevisionCell extends ElementBase {
    private String reference;
    private boolean deleted;
    private boolean undone;
    private String value;
    private long numFmtId;

    private static final KeywordTable attrNames = new KeywordTable("r", "deleted", "undone", "val", "numFmtId");

    public RevisionCell(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attrNames.indexOf(attrName)) {
                    case 0:
                        reference = attrValue;
                        return true;

                    case 1:
                        deleted = LongFormatter.parseBoolean(attrValue);
                        return true;

                    case 2:
                        undone = LongFormatter.parseBoolean(attrValue);
                        return true;

                    case 3:
                        value = attrValue;
                        return true;

                    case 4:
                        numFmtId = ElementBase.parseUnsignedLong(attrValue);
                        return true;

                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public RevisionCell() {
        resetDefaults();
    }

    private void resetDefaults() {
        deleted = false;
        undone = false;
        // 4294967295 is the largest unsigned 32-bit value, and here it marks numFmtId as unset;
        // writeTo omits the attribute while it holds this value.
        numFmtId = 4294967295L;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // r and val are always written, whether or not they were set, while the two flags appear
        // only when true.
        writer.writeAttribute("r", reference);
        if (deleted)
            writer.writeAttribute("deleted", deleted ? "1" : "0");
        if (undone)
            writer.writeAttribute("undone", undone ? "1" : "0");
        writer.writeAttribute("val", value);
        // The mask keeps only the low 32 bits before comparing, so any value whose low 32 bits are
        // all ones counts as unset and is not written.
        if ((numFmtId & 0xffffffffL) != 4294967295L)
            writer.writeAttribute("numFmtId", LongFormatter.formatLong(numFmtId));
        writer.writeEndElement();
    }
}
