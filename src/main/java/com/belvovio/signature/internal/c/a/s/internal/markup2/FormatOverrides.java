package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * A set of format overrides, one per fmtOvr child element.
 */
public class FormatOverrides extends ElementBase {
    /**
     * The fmtOvr child elements.
     */
    private List<ChartExDataPoint> formats;
    /**
     * The single entry means only fmtOvr children are collected; any other child is reported as
     * unhandled.
     */
    private static final KeywordTable attributeNames;

    /**
     * The list is created before readChildren, because each fmtOvr child is appended to it as it
     * is read.
     */
    public FormatOverrides(XmlReader reader) {
        /*
        Initialize default values
        */
        this.initFormats();

        /*
        Read all child elements:
        */
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    /*
                    Element <fmtOvr> (Array):
                    */
                    case 0:
                        ChartExDataPoint format = new ChartExDataPoint(reader);
                        // Document order is kept, and writeTo writes the entries back in the same
                        // order.
                        formats.addItem(format);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Creates a new instance of the {@link FormatOverrides} class.
     */
    public FormatOverrides() {
        /*
        Initialize default values
        */
        this.initFormats();
    }

    /**
     * Both constructors need a non-null list, because writeTo iterates it without a null check. An
     * empty list writes an element with no children.
     */
    private void initFormats() {
        this.formats = new List<>();
    }

    /**
     * Writes attributes and child elements to the XML writer.
     *
     * @param prefix XML namespace prefix.
     * @param writer XML writer.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        /*
        start of the XML-element
        */
        writer.writeStartElement(prefix, elementName, null);

        /*
        Write all child elements:
        */

        /*
        Element <fmtOvr>:
        */
        Iterator<ChartExDataPoint> iterator = this.formats.iterator();
        try {
            while (iterator.hasNext()) {
                ChartExDataPoint format = iterator.next();
                // Every entry is written with the "cx" prefix, whatever prefix was passed in for
                // the parent.
                format.writeTo("cx", writer, "fmtOvr");
            }
        } finally {
            // Runs in finally, so the iterator is disposed even if a write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        /*
        end of the XML-element
        */
        writer.writeEndElement();
    }

    static {
        attributeNames =
                new KeywordTable(
                        "fmtOvr");
    }
}
