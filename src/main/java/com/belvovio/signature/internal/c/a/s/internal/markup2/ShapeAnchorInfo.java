/*
 * Holds four attributes, each stored as an integer code converted by its own mapper. The code 0
 * means unset: initDefaults starts every field at 0, and writeTo omits any attribute whose code is
 * still 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeAnchorInfo extends ElementBase {

    private int type;
    private int side;
    private int anchorX;
    private int anchorY;

    public ShapeAnchorInfo(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0: {
                        type = WrapType.parse(value);
                        return true;
                    }
                    case 1: {
                        side = JustifyMapper.parseJustify(value);
                        return true;
                    }
                    case 2: {
                        // The anchorx attribute is converted with ContentUnit, while anchory below
                        // uses ReferenceType2; the two coordinates use different mappers.
                        anchorX = ContentUnit.fromName(value);
                        return true;
                    }
                    case 3: {
                        anchorY = ReferenceType2.fromName(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public ShapeAnchorInfo() {
        initDefaults();
    }

    private void initDefaults() {
        type = 0;
        side = 0;
        anchorX = 0;
        anchorY = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // A value that parses to 0 is indistinguishable from a missing attribute and is not
        // written back.
        if (type != 0)
            writer.writeAttribute("type", WrapType.toName(type));
        if (side != 0)
            writer.writeAttribute("side", JustifyMapper.formatJustify(side));
        if (anchorX != 0)
            writer.writeAttribute("anchorx", ContentUnit.toName(anchorX));
        if (anchorY != 0)
            writer.writeAttribute("anchory", ReferenceType2.toName(anchorY));
        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable("type", "side", "anchorx", "anchory");

}
