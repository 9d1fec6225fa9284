/*
 * Holds two optional child lists, indexedColors and mruColors, read from the children of an
 * XmlReader element and written back in that fixed order under the ssml prefix. Each child is
 * matched by its qualified name against attributeNames, and any other child makes the handler
 * return false to readChildren.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ColorPalette2 extends XmlElementBase {
    private ColorList3 indexedColors;
    private ColorList mruColors;

    private static final KeywordTable attributeNames = new KeywordTable("indexedColors", "mruColors");

    public ColorPalette2(final XmlReader xmlReader) {
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                switch (attributeNames.indexOf(xmlReader.getName())) {
                    case 0:
                        indexedColors = new ColorList3(xmlReader);
                        return true;
                    case 1:
                        mruColors = new ColorList(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ColorPalette2() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Either list may be null, as after the no-argument constructor or when the child was not
        // in the source, and it is then left out of the output.
        if (indexedColors != null)
            indexedColors.writeTo("ssml", writer, "indexedColors");
        if (mruColors != null)
            mruColors.writeTo("ssml", writer, "mruColors");
        writer.writeEndElement();
    }
}
