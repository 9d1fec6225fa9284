/*
 * Reads a colour-map element from an XML reader into a ColorScheme subclass, and writes it back as
 * one element whose attributes name the theme colour for each slot. parse walks the children of
 * the current element and builds the map from a clrMap child. If there is no such child, it falls
 * back to a default-constructed map, so callers always receive a non-null instance.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorScheme;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThemeColorIndex2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

final class ColorMap extends ColorScheme {
    /**
     * Lookup table holding the single keyword clrMap, so index 0 in parse means the child element
     * carries that name.
     */
    private static final KeywordTable clrMapTag = new KeywordTable("clrMap");

    private ColorMap(XmlReader reader) {
        super(reader);
    }

    /**
     * Default map, used for an empty element or when no clrMap child is found; false is passed
     * unchanged to the ColorScheme constructor.
     */
    public ColorMap() {
        super(false);
    }

    public static ColorMap parse(XmlReader reader) {
        final String elementName = reader.getLocalName();

        if (reader.isEmptyElement()) {
            return new ColorMap();
        }

        // Null here means no clrMap child has been seen yet; if several occur, each replaces the
        // previous one, so the last one wins.
        ColorMap result = null;
        boolean skipRead = false;
        // after a skip the reader already stands on the next node; 15 is an end element, 1 a start element
        while ((skipRead && !reader.isEof() || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), elementName))) {
            skipRead = false;
            if (reader.getNodeType() == 1) {
                switch (clrMapTag.indexOf(reader.getLocalName())) {
                    case 0:
                        result = new ColorMap(reader);
                        break;
                    default:
                        // Any other child is skipped together with its subtree, and setting the
                        // flag makes the next loop test reuse the current node instead of reading
                        // past it.
                        reader.skip();
                        skipRead = true;
                }
            }
        }

        return ((result == null) ? new ColorMap() : result);
    }

    @Override
    public void writeXml(String name, XmlWriter writer, String reference) {
        // Each slot is written in a fixed order as the colour name that nameFromIndex returns for
        // its stored index, and the xmlns attribute binds the a prefix on this element.
        writer.writeStartElement(name, reference, null);
        writer.writeAttributeWithPrefix("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        writer.writeAttribute("bg1", ThemeColorIndex2.nameFromIndex(getBg1()));
        writer.writeAttribute("tx1", ThemeColorIndex2.nameFromIndex(getTx1()));
        writer.writeAttribute("bg2", ThemeColorIndex2.nameFromIndex(getBg2()));
        writer.writeAttribute("tx2", ThemeColorIndex2.nameFromIndex(getTx2()));
        writer.writeAttribute("accent1", ThemeColorIndex2.nameFromIndex(getAccent1()));
        writer.writeAttribute("accent2", ThemeColorIndex2.nameFromIndex(getAccent2()));
        writer.writeAttribute("accent3", ThemeColorIndex2.nameFromIndex(getAccent3()));
        writer.writeAttribute("accent4", ThemeColorIndex2.nameFromIndex(getAccent4()));
        writer.writeAttribute("accent5", ThemeColorIndex2.nameFromIndex(getAccent5()));
        writer.writeAttribute("accent6", ThemeColorIndex2.nameFromIndex(getAccent6()));
        writer.writeAttribute("hlink", ThemeColorIndex2.nameFromIndex(getHlink()));
        writer.writeAttribute("folHlink", ThemeColorIndex2.nameFromIndex(getFolHlink()));
        writer.writeEndElement();
    }
}
