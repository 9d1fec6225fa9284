/*
 * Holds a list of dlblFTEntry entries, each a TextField2, read in document order from child
 * elements. The list is written back under its own namespace. The reading constructor fills the
 * list through readChildren. writeTo emits the entries and declares the chart namespace prefix c
 * when the writer has no binding for it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DataLabelList extends ElementBase {
    public DataLabelList(XmlReader reader) {
        // The list has to exist before readChildren runs, because the handler appends to it.
        initEntries();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Matches on the local name, so the child's prefix plays no part in the match.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        TextField2 textField = new TextField2(reader);
                        // Entries are appended in the order they are read. Duplicates are kept.
                        DataLabelList.this.entries.addItem(textField);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public DataLabelList() {
        // Leaves the list empty. With no entries, writeTo writes only the start tag, any namespace
        // declaration and the end tag.
        initEntries();
    }

    private void initEntries() {
        entries = new List<TextField2>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // The prefix argument is ignored. The element is always written with prefix c15 in the
        // namespace given here.
        writer.writeStartElement("c15", localName, "http://schemas.microsoft.com/office/drawing/2012/chart");
        // Declares prefix c only if no prefix is already bound to the chart namespace in scope.
        // This avoids a duplicate declaration, and content written with prefix c inside the
        // entries still has a binding.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/chart") == null) {
            writer.writeNamespaceAttribute("xmlns", "c", null, "http://schemas.openxmlformats.org/drawingml/2006/chart");
        }
        Iterator<TextField2> text2 = entries.iterator();
        try {
            while (text2.hasNext()) {
                TextField2 text = text2.next();
                text.writeTo("c15", writer, "dlblFTEntry");
            }
        } finally {
            // Runs in finally, so the iterator is disposed even when writing an entry throws. It
            // is disposed only if it implements IDisposable.
            if (TypeHelper.instanceOf(text2, IDisposable.class)) {
                ((IDisposable) text2).dispose();
            }
        }
        writer.writeEndElement();
    }

    public final TextField2[] getEntries() {
        return entries.toArray(new TextField2[0]);
    }

    private List<TextField2> entries;

    private static final KeywordTable childNames = new KeywordTable("dlblFTEntry");
}
