/*
 * Holds a position element made of a relativeFrom attribute, converted through
 * RelativeFromConverter, and an optional posOffset child stored as a NamedValue. Reading takes the
 * attribute first, then the children, parsing the posOffset text as an int. write always emits
 * relativeFrom, and writes posOffset as a "wp" text element only when one is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.Int32Helper;
import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public final class PositionOffsetElement extends ElementBase {
    private int relativeFrom;
    private NamedValue posOffset;
    /**
     * One table serves both passes. "relativeFrom" (0) is an attribute, while "align" (1) and
     * "posOffset" (2) are child elements. Index 0 is matched only in the attribute handler, and 1
     * and 2 only in the child handler.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] { "relativeFrom", "align", "posOffset" });

    public PositionOffsetElement() {
        // 0 is the stored relativeFrom code when the attribute is absent, and write still formats
        // and emits it.
        this.relativeFrom = 0;
    }

    public PositionOffsetElement(XmlReader reader) {
        // Chains to the no-argument constructor so relativeFrom starts at 0 before any attribute
        // overrides it.
        this();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (PositionOffsetElement.attributeNames.indexOf(name)) {
                    case 0:
                        PositionOffsetElement.this.relativeFrom = RelativeFromConverter.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                switch (PositionOffsetElement.attributeNames.indexOf(reader.getName())) {
                    case 1:
                        // An align child is consumed by moving the reader forward once, and
                        // nothing from it is stored.
                        reader.advance();
                        break;
                    case 2:
                        // Steps from the posOffset start tag onto its content so getValue returns
                        // the text. For example, "914400" becomes the int 914400.
                        // Int32Helper.parse decides what happens with text that is not an int.
                        reader.advance();
                        PositionOffsetElement.this.posOffset = new NamedValue("posOffset", Int32Helper.parse(reader.getValue()));
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        writer.writeStartElement(_prefix, tagName, (String)null);
        writer.writeAttribute("relativeFrom", RelativeFromConverter.format(this.relativeFrom));
        if (this.posOffset != null) {
            // Looking the stored name up again means only a value named "posOffset" is written,
            // and that is the only name the reading constructor creates.
            switch (attributeNames.indexOf(this.posOffset.getName())) {
                case 2:
                    writeTextElement("wp", writer, "posOffset", LongFormatter.format(TypeHelper.convert(this.posOffset.getValue(), int.class).intValue()), false);
                    break;
                default:
            }
        }

        writer.writeEndElement();
    }
}
