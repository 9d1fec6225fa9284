/*
 * Holds an ordered list of color child elements that are read from or written to XML. The reading
 * constructor walks the children and turns each one named "color" into a ColorElement2.
 * writeContent emits the wrapper element and then each color in insertion order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ColorList extends ElementBase {
    /**
     * Never null after either constructor, since both call initialize first; the reading
     * constructor appends to it.
     */
    private List<ColorElement2> colors;

    private static final KeywordTable attributeNames = new KeywordTable(
            "color");

    public ColorList(XmlReader configurationSettingsReader) {
        this.initialize();

        readChildren(configurationSettingsReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader reader) {
                // Matches on the outer reader's local name. "color" maps to index 0, and any other
                // name returns false, so it is not consumed here.
                switch (attributeNames.indexOf(configurationSettingsReader.getLocalName())) {
                    case 0:
                        ColorElement2 color = new ColorElement2(configurationSettingsReader);
                        colors.addItem(color);
                        return true;
                }
                return false;
            }
        });
    }

    public ColorList() {
        this.initialize();
    }

    private void initialize() {
        this.colors = new List<ColorElement2>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String defaultNamespace) {
        writer.writeStartElement(prefix, defaultNamespace, null);

        // The finally block disposes the iterator when it implements IDisposable, even if writing
        // a color throws.
        Iterator iterator = this.colors.iterator();
        try {
            while (iterator.hasNext()) {
                ((ColorElement2) iterator.next()).writeContent("ssml", writer, "color");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
