/*
 * Holds an ordered list of Comment3 entries and writes them out as a PresentationML element with
 * one p:cm child per entry. Entries come from two sources that share the same list. The
 * reader-based constructor registers a child handler that parses each cm child, and addNewItem
 * adds blank entries. initItems must run in both constructors before either source adds anything.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CommentCollection extends ElementBase {
    private List<Comment3> items;

    /**
     * There is only one keyword, so indexOf gives 0 only for cm. Any other local name falls to
     * default, and the handler returns false to report that child as not handled.
     */
    private static final KeywordTable childNames = new KeywordTable("cm");

    public CommentCollection(XmlReader reader) {
        initItems();

        addHandler(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                Comment3 comment;
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        comment = new Comment3(reader);
                        items.addItem(comment);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public CommentCollection() {
        initItems();
    }

    private void initItems() {
        items = new List<Comment3>();
    }

    @Override
    public void writeElement(String writerPrefix, XmlWriter writer, String elemName) {
        writer.writeStartElement("p", elemName, "http://schemas.openxmlformats.org/presentationml/2006/main");
        // The DrawingML namespace is declared under prefix a only when the writer has no prefix
        // for it in scope yet, which avoids repeating a declaration an ancestor already made.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }

        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                ((Comment3) iterator.next()).writeElement("p", writer, "cm");
            }
        } finally {
            // Runs in finally so the iterator is released even when writing one comment throws,
            // and disposal is attempted only if the iterator implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    public final Comment3 addNewItem() {
        // The new Comment3 is empty and goes into the same list the parser fills, so it is written
        // alongside any parsed comments; the caller fills it through the returned reference.
        Comment3 comment = new Comment3();
        items.addItem(comment);
        return comment;
    }

    public final Comment3[] getItems() {
        return items.toArray(new Comment3[0]);
    }
}
