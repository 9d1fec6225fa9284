/*
 * Holds one integer direction code, read from and written to a dir attribute through InOutEnum.
 * Both constructors first set the direction to the code for "out". The reader constructor then
 * overwrites it from a dir attribute if one is present. writeElement writes dir only when the
 * value differs from that default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class TextDirection2 extends XmlElementBase {
    private int direction;
    /**
     * Computed once, when the class loads, from InOutEnum's code for "out".
     */
    public static final int DEFAULT_DIRECTION = InOutEnum.parseInOut("out");
    private static final KeywordTable DIR_ATTR = new KeywordTable("dir");

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        // Omitting the default still reads back the same, since both constructors start from
        // DEFAULT_DIRECTION.
        if (this.direction != DEFAULT_DIRECTION) {
            xmlWriter.writeAttributeString("dir", InOutEnum.formatInOut(this.direction));
        }
        xmlWriter.writeEndElement();
    }

    public TextDirection2(yd xmlReader) {
        // Must run before readAttributes so that a missing dir attribute leaves the default in
        // place rather than 0.
        initDefaults();
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.AttributeHandler
            public boolean handle(String name, String value) {
                switch (TextDirection2.DIR_ATTR.indexOf(name)) {
                    case 0:
                        TextDirection2.this.direction = InOutEnum.parseInOut(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public TextDirection2() {
        initDefaults();
    }

    private void initDefaults() {
        this.direction = DEFAULT_DIRECTION;
    }

    public final int getDirection() {
        return this.direction;
    }

    /**
     * Any int is stored as is; it reaches formatInOut only when written and differing from the
     * default.
     */
    public final void setDirection(int direction) {
        this.direction = direction;
    }
}
