package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.thirdparty.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Reads a v:ext attribute as a view mode and collects rel children as ShapeIdLink objects, then
 * writes both back. addLink and getLinks let callers append links and take a snapshot of them. A
 * view mode of 0 stands for "not set" and is never written.
 */
public class PaletteTable extends ElementBase {
    private int viewMode;
    private List<ShapeIdLink> links;

    /**
     * Index 0 is only honored by the attribute handler and index 1 only by the child handler. So
     * "rel" as an attribute or "v:ext" as a child is not accepted.
     */
    private static final KeywordTable attributeNames = new KeywordTable("v:ext",  "rel");

    public PaletteTable(XmlReader reader) {
        reset();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String value) {
                switch ((attributeNames.indexOf(attributeName))) {
                    case 0:

                        // The text is converted by DocumentViewMode.parseViewMode, and writeTo
                        // converts it back with formatViewMode.
                        viewMode = DocumentViewMode.parseViewMode(value);
                        return true;

                }
                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Children are matched on their qualified name, and every rel is appended in
                // document order.
                switch ((attributeNames.indexOf(reader.getName()))) {
                    case 1:
                        ShapeIdLink link = new ShapeIdLink(reader);
                        links.addItem(link);

                        return true;

                }
                return false;
            }
        });
    }

    public PaletteTable()
    {
        this.reset();
    }

    private void reset() {
        // 0 is the view mode that writeTo leaves out.
        viewMode = 0;
        links = new List<ShapeIdLink>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);

        if (this.viewMode != 0)
            writer.writeAttribute("v:ext", DocumentViewMode.formatViewMode(this.viewMode));

        Iterator iterator = this.links.iterator();
        try {
            while (iterator.hasNext())
                ((ShapeIdLink) iterator.next()).writeTo("o", writer, "rel");
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    /**
     * Appends a new empty link after any existing ones and returns it for the caller to fill in.
     */
    public final ShapeIdLink addLink()
    {
        ShapeIdLink tempVar = new ShapeIdLink();
        this.links.addItem(tempVar);
        return tempVar;
    }

    public final void setViewMode(int value)
    {
        viewMode = value;
    }




    /**
     * Returns a new array built by toArray, so resizing it does not change the list.
     */
    public final ShapeIdLink [] getLinks() {
        return this.links.toArray(new ShapeIdLink[0]);
    }
}
