/*
 * Holds an ordered list of sheetView children and an optional extension list. A reader fills them,
 * while the no-argument constructor leaves them empty. write emits them back under the caller's
 * tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

import java.util.Iterator;

/**
 * This element represents a collection of <sheetView> elements that
 * describe the view definitions for the sheet.
 * 
 */
public class SheetViews
    extends ElementBase
{
    /**
     * The <sheetView> elements that define the view definitions for this sheet.
     * 
     */
    private List<SheetView> sheetViews;
    private ExtensionList2 extLst;
    private final static KeywordTable childNames;

    static {
        childNames = new KeywordTable("sheetView", "extLst");
    }

    public SheetViews(final XmlReader reader) {
        // The list must exist before parseChildren runs, because the child handler appends to it.
        initDefaults();
        parseChildren(reader, new ChildHandler() {

            @Override
            public boolean onChild(XmlReader current) {
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        // Each sheetView is appended in document order, and write replays that
                        // order.
                        SheetView item = new SheetView(reader);
                        sheetViews.addItem(item);
                        break;

                    case 1:
                        // A second extLst replaces the first.
                        extLst = new ExtensionList2(reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }

        });
    }

    public SheetViews() {
        initDefaults();
    }

    private void initDefaults() {
        sheetViews = new List<SheetView>();
    }

    @Override
    public void write(String namespace, XmlWriter writer, String tagName) {
        // The wrapper uses the caller's namespace, but every child is written with the ssml
        // prefix; an empty list with no extLst yields just a start and end tag.
        writer.writeStartElement(namespace, tagName, null);
        Iterator iterator = sheetViews.iterator();
        try {
            while (iterator.hasNext()) {
                ((SheetView) iterator.next()).write("ssml", writer, "sheetView");
            }
        } finally {
            // The iterator is disposed in finally when it implements IDisposable, even if a child
            // write throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (extLst!= null) {
            extLst.write("ssml", writer, "extLst");
        }
        writer.writeEndElement();
    }

}
