/*
 * Holds an ordered list of comment-author entries. Reading appends one CommentAuthor2 per author
 * child, addAuthor appends an empty one, and writeTo emits them all under the fixed "p188" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CommentAuthorList extends ElementBase {

    private List<CommentAuthor2> authors;

    public CommentAuthorList(XmlReader reader) {
        initAuthors();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only the single name "author" (index 0) is accepted; any other child name
                // returns false.
                switch (authorKeys.indexOf(reader.getLocalName())) {
                    case 0: {
                        CommentAuthor2 author = new CommentAuthor2(reader);
                        authors.addItem(author);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
    }

    public CommentAuthorList() {
        initAuthors();
    }

    private void initAuthors() {
        authors = new List<CommentAuthor2>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // Ignores the prefix argument and always opens the element as "p188" in its own namespace.
        writer.writeStartElement("p188", localName, "http://schemas.microsoft.com/office/powerpoint/2018/8/main");
        // Declares the "p" prefix only when the writer has no prefix bound to the presentation
        // namespace yet, which avoids a duplicate declaration.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main") == null)
            writer.writeAttributeString("xmlns", "p", null, "http://schemas.openxmlformats.org/presentationml/2006/main");
        Iterator<CommentAuthor2> iterator = authors.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("p188", writer, "author");
            }
        } finally {
            // The iterator is disposed in finally whenever it implements IDisposable, even if
            // writing an author fails.
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Can be called any number of times; each call adds one more empty author.
     */
    public final CommentAuthor2 addAuthor() {
        CommentAuthor2 author = new CommentAuthor2();
        authors.addItem(author);
        return author;
    }

    public final CommentAuthor2[] getAuthors() {
        return authors.toArray(new CommentAuthor2[0]);
    }

    private static final KeywordTable authorKeys = new KeywordTable("author");
}
