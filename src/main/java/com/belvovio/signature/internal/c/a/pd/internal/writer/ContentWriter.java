/*
 * Base for page handlers that emit an XML document. begin opens the document on a stream,
 * writeElement routes annotations as they arrive, and finish writes any gathered list items before
 * closing the document and flushing. Subclasses decide how bookmarks and the gathered items are
 * serialized. The calls are expected in the order begin, then writeElement any number of times,
 * then finish.
 */
package com.belvovio.signature.internal.c.a.pd.internal.writer;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationNode;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Bookmark;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.ValueNode;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.items.ListItem;
import com.belvovio.signature.internal.c.a.pd.internal.sax.DocumentBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.xml.XmlException;
import com.belvovio.signature.internal.c.a.pd.internal.sax.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;
import com.belvovio.signature.internal.c.a.pd.internal.render3.AbstractPageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public abstract class ContentWriter extends AbstractPageHandler {
    protected XmlWriter writer;
    protected Stream stream;
    /**
     * Created on the first ValueNode only; it stays null when none arrive, and then finish skips
     * writeCollection.
     */
    protected FloatListBuilder collection;

    public ContentWriter(RenderSession renderSession) {
        super(renderSession);
    }

    protected void handleError(XmlException xmlException) {
        // Turns the checked XmlException into an unchecked CssException that carries only the
        // message.
        throw new CssException(xmlException.getMessage());
    }

    @Override
    public void begin(Stream stream) {
        // A writer given through setWriter before begin is kept, and then the stream field stays
        // null, so finish does not flush.
        if (this.writer == null) {
            this.writer = new DocumentBuilder2(stream);
            this.stream = stream;
        }
        try {
            this.writer.onDocumentStart();
        } catch (XmlException e) {
            this.handleError(e);
        }
    }

    @Override
    public void finish() {
        try {
            if (this.collection != null) {
                // Items are written before onDocumentEnd so that they land inside the document.
                this.writeCollection(this.collection);
            }
            this.writer.onDocumentEnd();
        } catch (XmlException e) {
            this.handleError(e);
        }
        if (this.stream != null) {
            this.stream.flush();
        }
    }

    @Override
    public void writeElement(AnnotationNode annotationNode) {
        // Bookmarks are written at once, ValueNode items are held until finish, and any other
        // annotation type is ignored.
        if (annotationNode instanceof Bookmark) {
            this.writeObject((Bookmark)annotationNode);
        } else if (annotationNode instanceof ValueNode) {
            ListItem item = ((ValueNode)annotationNode).getItem();
            if (this.collection == null) {
                this.collection = new FloatListBuilder();
            }
            this.collection.addItem(item);
        }
    }

    protected abstract void writeCollection(FloatListBuilder items);

    protected abstract void writeObject(Bookmark bookmark);

    public void setWriter(XmlWriter writer) {
        this.writer = writer;
    }
}
