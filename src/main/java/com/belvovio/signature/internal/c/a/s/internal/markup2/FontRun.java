/*
 * Reads and writes a font/character pair of attributes. The reading constructor takes the font
 * name as text and the character code as a UInt16 parse, then reads the element's content. writeTo
 * emits each attribute only when it was set. A null name or the code 0xffff means absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.UInt16;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FontRun extends ElementBase {
    private String fontName;
    /**
     * 0xffff is the "not set" marker installed by reset.
     */
    private int charCode;

    private static final KeywordTable KEYWORDS = new KeywordTable(
        "w_Font",
        "w_Char");

    public FontRun(final XmlReader reader) {
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(final String name, final String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        fontName = value;
                        return true;
                    case 1:
                        // The parsed code replaces the 0xffff marker.
                        charCode = UInt16.parseUInt16(value, 515);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public FontRun() {
        reset();
    }

    private void reset() {
        // fontName is left null by reset, so a default-constructed run writes neither attribute.
        charCode = 0xffff;
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);

        if (fontName != null) {
            writer.writeAttribute("w:font", fontName);
        }

        // Example: charCode left at 0xffff gives (0xffff & 0xffff) == 0xffff, so w:char is
        // omitted.
        if ((charCode & 0xffff) != 0xffff) {
            // The code is written as text through Int32Helper with the "X4" pattern.
            writer.writeAttribute("w:char", Int32Helper.format(charCode & 0xffff & 0xffff, "X4"));
        }
        writer.writeEndElement();
    }
}
