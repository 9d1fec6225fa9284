package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * This element specifies a list of RGB color values.
 *
 */
public class ColorList3 extends XmlElementBase {
    private List<ColorElement> rgbColors;

    private static final KeywordTable elementIndex = new KeywordTable(
            "rgbColor");

    /**
     * Initializes a new instance of the {@link ColorList3} class
     * from the <see cref="XmlReader" />.
     *
     * @param reader
     *            the reader.
     */
    public ColorList3(XmlReader reader) {
        // The list must exist before readChildren runs, because the handler appends to it.
        initializeColors();

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Only rgbColor children are kept, in document order; any other name makes the
                // handler return false.
                switch (elementIndex.lookup(reader.getLocalName())) {
                    case 0:
                        ColorElement color = new ColorElement(reader);
                        rgbColors.addItem(color);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Initializes a new instance of the {@link ColorList3} class.
     */
    public ColorList3() {
        initializeColors();
    }

    private void initializeColors() {
        this.rgbColors = new List<>();
    }

    /**
     * Writes the xml.
     *
     * @param prefix
     *            the prefix.
     * @param writer
     *            the writer.
     * @param elementName
     *            the name.
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        Iterator iterator = this.rgbColors.iterator();
        try {
            // Entries are always written with the ssml prefix and the rgbColor name, whatever
            // prefix this list itself receives.
            while (iterator.hasNext()) {
                ((ColorElement) iterator.next()).writeXml("ssml", writer, "rgbColor");
            }
        } finally {
            // Runs even when a write throws, so a disposable iterator is always released.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
