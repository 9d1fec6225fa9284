/*
 * Reads and writes a page-numbering element with two attributes, a numbering format and a starting
 * number. Reading parses type through NumberingFormat and startAt through LongFormatter, then
 * calls readToEnd to skip any content. The type is always written, while startAt is written only
 * when it differs from its default of 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PageNumbering extends ElementBase {
    private byte type;
    private int startAt;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("type", "startAt");

    public PageNumbering(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String str, String str2) {
                switch (PageNumbering.ATTRIBUTE_NAMES.indexOf(str)) {
                    case 0:
                        PageNumbering.this.type = NumberingFormat.parseFormat(str2);
                        return true;
                    case 1:
                        PageNumbering.this.startAt = LongFormatter.parseInt(str2);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readToEnd(xmlReader);
    }

    public PageNumbering() {
        initDefaults();
    }

    private void initDefaults() {
        // These defaults apply when an attribute is absent on read and to elements built in code.
        this.type = (byte) 3;
        this.startAt = 1;
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
    public void writeElement(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, null);
        xmlWriter.writeAttributeString("type", NumberingFormat.formatName(this.type));
        // For example, startAt 5 writes startAt="5", while startAt 1 writes nothing and reads back
        // as 1 through initDefaults.
        if (this.startAt != 1) {
            xmlWriter.writeAttributeString("startAt", LongFormatter.format(this.startAt));
        }
        xmlWriter.writeEndElement();
    }

    public final byte getType() {
        return this.type;
    }

    /**
     * The byte is a NumberingFormat code and is passed to formatName unchanged on write.
     */
    public final void setType(byte b) {
        this.type = b;
    }

    public final int getStartAt() {
        return this.startAt;
    }

    public final void setStartAt(int i) {
        this.startAt = i;
    }
}
