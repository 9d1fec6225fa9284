/*
 * Keeps a list of embedded font elements, filled either from embeddedFont children while reading
 * XML or by addEmbeddedFont calls. writeTo writes each font back as an embeddedFont element under
 * the p prefix, inside one wrapper element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class EmbeddedFontList extends ElementBase {
    private List<FontElement> fonts;
    private static final KeywordTable childNames = new KeywordTable("embeddedFont");

    public EmbeddedFontList(XmlReader reader) {
        initFonts();
        final XmlReader _reader = reader;
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Each matching child adds a new FontElement, so repeated embeddedFont children
                // are all kept rather than replacing one another. Any other child returns false
                // and is left to readChildren.
                switch (childNames.indexOf(_reader.getName())) {
                    case 0:
                        FontElement font = new FontElement(_reader);
                        fonts.addItem(font);
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    public EmbeddedFontList() {
        initFonts();
    }

    private void initFonts() {
        fonts = new List<FontElement>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator iterator = fonts.iterator();
        try {
            while (iterator.hasNext())
                ((FontElement) iterator.next()).writeElement("p", writer, "embeddedFont");
        } finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // does this even if writing a font throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }

    public final FontElement addEmbeddedFont() {
        // The new font is empty and is stored before it is returned, so the caller fills it in
        // place and writeTo writes it with the others.
        FontElement font = new FontElement();
        fonts.addItem(font);
        return font;
    }

    public final FontElement[] getEmbeddedFonts() {
        return fonts.toArray(new FontElement[0]);
    }
}
