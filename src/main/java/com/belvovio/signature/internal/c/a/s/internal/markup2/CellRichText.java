/*
 * Models one element that carries a text value in its r attribute and any number of cellSmartTag
 * children. It is either read from an XmlReader or built empty. The reader constructor takes the
 * text from the attribute pass and then appends one CellSmartTags per matching child, in document
 * order. writeElement emits the attribute and then those children in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class CellRichText extends ElementBase {
    private String text;

    // <ssml:cellSmartTag>
    private List<CellSmartTags> cellSmartTags;

    /**
     * One table serves both passes: index 0 is the attribute name and index 1 the child element
     * name. Each handler accepts only its own index and returns false for everything else.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
            "r",
            "cellSmartTag");

    public CellRichText(XmlReader reader) {
        // The list has to exist before readChildren runs, because each matching child is appended
        // to it.
        initCollections();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0: {
                        text = value;
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 1: {
                        CellSmartTags smartTag = new CellSmartTags(reader);
                        cellSmartTags.addItem(smartTag);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
    }

    public CellRichText() {
        initCollections();
    }

    /**
     * Both constructors call this, so cellSmartTags is never null when writeElement iterates it.
     */
    private void initCollections() {
        cellSmartTags = new List<CellSmartTags>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        writer.writeAttributeString("r", text);

        Iterator<CellSmartTags> cellSmartTagsIterator = cellSmartTags.iterator();
        try {
            while (cellSmartTagsIterator.hasNext()) {
                CellSmartTags item = cellSmartTagsIterator.next();
                // Children always go out under the ssml prefix, whatever prefix the caller passed
                // for this element.
                item.writeElement("ssml", writer, "cellSmartTag");
            }
        } finally {
            // Dispose runs only when the iterator implements IDisposable, and the finally block
            // makes it run even if writing a child throws.
            if (TypeHelper.isInstance(cellSmartTagsIterator, IDisposable.class)) {
                ((IDisposable) cellSmartTagsIterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
