/*
 * Reads and writes a list of comment elements. The reader constructor collects each cm child into
 * a CommentElement, callers can add more with addNewItem, and write emits them all inside a p188
 * wrapper element. The items list is the only state: both constructors create it fresh through
 * resetItems, and the order in which items are added is the order in which they are written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CommentList extends ElementBase {
    private List<CommentElement> items;
    /**
     * Holds the single child name cm, so indexOf gives 0 only for that name and every other name
     * takes the default path.
     */
    private static final KeywordTable attributeNames = new KeywordTable("cm");

    public CommentList() {
        resetItems();
    }

    public CommentList(XmlReader reader) {
        resetItems();
        parseChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Only cm children are built and kept; for any other child the handler returns
                // false to report it as not handled.
                switch (CommentList.attributeNames.indexOf(reader.getLocalName())) {
                    case 0:
                        CommentElement item = new CommentElement(reader);
                        CommentList.this.items.addItem(item);
                        return true;
                }
                return false;
            }
        });
    }

    private void resetItems() {
        this.items = new List();
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        // The wrapper's prefix and namespace are fixed here, so the prefix argument is not used
        // and only localName comes from the caller.
        writer.writeStartElement("p188", localName, "http://schemas.microsoft.com/office/powerpoint/2018/8/main");
        // Each namespace declaration is added only when the writer has no prefix in scope for that
        // URI, so writing inside a parent that already declares it does not repeat the
        // declaration.
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2013/main/command") == null)
            writer.writeQualifiedAttribute("xmlns", "pc", null, "http://schemas.microsoft.com/office/powerpoint/2013/main/command");
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/drawing/2013/main/command") == null)
            writer.writeQualifiedAttribute("xmlns", "ac", null, "http://schemas.microsoft.com/office/drawing/2013/main/command");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
            writer.writeQualifiedAttribute("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeQualifiedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/math") == null)
            writer.writeQualifiedAttribute("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/wordprocessingml/2006/main") == null)
            writer.writeQualifiedAttribute("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") == null)
            writer.writeQualifiedAttribute("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/drawing/2010/main") == null)
            writer.writeQualifiedAttribute("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main") == null)
            writer.writeQualifiedAttribute("xmlns", "p", null, "http://schemas.openxmlformats.org/presentationml/2006/main");
        // The finally block disposes the iterator when it implements IDisposable, even if writing
        // a comment throws.
        Iterator iterator = this.items.iterator();
        try {
            // Every comment is written as p188:cm, which matches the child name the reader
            // constructor accepts.
            while (iterator.hasNext())
                ((CommentElement) iterator.next()).write("p188", writer, "cm");
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }

    /**
     * Appends a blank comment and returns it for the caller to fill in; it is written after every
     * earlier item.
     */
    public final CommentElement addNewItem() {
        CommentElement newItem = new CommentElement();
        this.items.addItem(newItem);
        return newItem;
    }

    public final CommentElement[] getItems() {
        return this.items.toArray(new CommentElement[0]);
    }

}
