/*
 * Reads and writes one byte-valued alignment attribute and ignores any child content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathAlignment extends ElementBase {
    private byte mathAlignment;
    private static final KeywordTable attributeNames = new KeywordTable("m:alnAt");

    public MathAlignment(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (MathAlignment.attributeNames.indexOf(name)) {
                    case 0:
                        // parseByte turns the attribute text into the stored byte; the XmlReader
                        // constructor keeps the default 0 when the attribute is absent.
                        MathAlignment.this.mathAlignment = LongFormatter.parseByte(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Any content inside the element is discarded, so only the attribute is kept.
        skipContent(xmlReader);
    }

    public MathAlignment() {
        initDefaults();
    }

    private void initDefaults() {
        // 0 is the "unset" value; writeElement omits the attribute while it holds 0.
        this.mathAlignment = (byte) 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        // The mask reads the byte as unsigned, so only 0 is omitted; for example, a stored -1
        // becomes 255 and is written.
        if ((this.mathAlignment & 255) != 0) {
            xmlWriter.writeAttribute("m:alnAt", LongFormatter.formatByte(this.mathAlignment));
        }
        xmlWriter.writeEndElement();
    }

    public final byte getMathAlignment() {
        return this.mathAlignment;
    }

    public final void setMathAlignment(byte value) {
        this.mathAlignment = value;
    }
}
