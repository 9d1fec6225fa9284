/*
 * Keeps an ordered list of font-face-uri and font-face-name children, read from XML and written
 * back in the same order. The reading constructor lets readChildren pass each child to a handler,
 * which wraps recognised children as FontFace or SvgNameElement inside a NamedValue. writeElement
 * dispatches on each item's name to write it again.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class FontFaceList extends ElementBase {
    /**
     * Created empty by both constructors through resetItems, so it is never null when writeElement
     * iterates it.
     */
    private List<NamedValue> items;

    private static final com.belvovio.signature.internal.util2.KeywordTable names = new com.belvovio
    		.signature.internal.util2.KeywordTable("font-face-uri", "font-face-name");

    public FontFaceList(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetItems();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader node) {
                // Matches reader.getName(), the qualified name, against the bare table entries;
                // returning false reports the child as not handled.
                switch (names.indexOf(reader.getName())) {
                    case 0: {
                        FontFace fontFace = new FontFace(reader);
                        items.addItem(new NamedValue("font-face-uri", fontFace));
                        break;
                    }
                    case 1: {
                        SvgNameElement fontFaceName = new SvgNameElement(reader);
                        items.addItem(new NamedValue("font-face-name", fontFaceName));
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    private void resetItems() {
        items = new List<NamedValue>();
    }

    @Override
    public void writeElement(String element, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer,
                             String ns) {
        writer.writeStartElement(element, ns, null);

        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = (NamedValue) iterator.next();
                switch (names.indexOf(item.getName())) {
                    case 0:
                        ((FontFace) item.getValue()).writeElement("svg", writer, item.getName());
                        break;
                    case 1:
                        ((SvgNameElement) item.getValue()).writeElement("svg", writer, item.getName());
                        break;
                }
            }
        } finally {
            // Runs in finally, so the iterator is disposed even if writing an item throws; only
            // iterators that implement IDisposable are touched.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    public FontFaceList() {
        resetItems();
    }
}
