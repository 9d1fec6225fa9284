/*
 * Keeps an ordered mix of anchor and inline drawing children, each stored as a NamedValue that
 * pairs the child's element name with the parsed object. writeTo walks the list in reading order.
 * It uses the stored name both to choose the cast and as the element name it writes, so the two
 * kinds stay interleaved as they were read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class SequenceElement extends ElementBase {
    /**
     * Only the names "anchor" and "inline" are ever added, matching indexes 0 and 1 of
     * ATTRIBUTE_NAMES that writeTo switches on.
     */
    private List<NamedValue> items;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("anchor",
            "inline");

    public SequenceElement(XmlReader reader) {
        resetDefaults();

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Any other child name returns false and adds nothing to items.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 0:
                        WpDrawingAnchor anchorDrawing = new WpDrawingAnchor(reader);
                        items.addItem(new NamedValue("anchor", anchorDrawing));
                        break;
                    case 1:
                        WpDrawingInline inlineDrawing = new WpDrawingInline(reader);
                        items.addItem(new NamedValue("inline", inlineDrawing));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SequenceElement() {
        resetDefaults();
    }

    private void resetDefaults() {
        // Both constructors create an empty list here, so writeTo can iterate even when no
        // children were read.
        items = new List<NamedValue>();
    }

    @Override
    public void writeTo(String namespaceUri, XmlWriter writer, String name) {
        writer.writeStartElement(namespaceUri, name, null);

        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = (NamedValue) iterator.next();
                switch (ATTRIBUTE_NAMES.indexOf(item.getName())) {
                    case 0:
                        ((WpDrawingAnchor) item.getValue()).writeTo("wp", writer, item.getName());
                        break;
                    case 1:
                        ((WpDrawingInline) item.getValue()).writeTo("wp", writer, item.getName());
                        break;
                }
            }
        } finally {
            // The iterator is disposed in finally, if it implements IDisposable, even when writing
            // a child throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

}
