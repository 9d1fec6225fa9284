/*
 * Keeps an ordered list of SheetElement objects for a sheet-list element. The list is filled from
 * "sheet" child elements of an XmlReader or through addSheet. writeTo writes each sheet back as an
 * "ssml:sheet" element between a start and end tag whose name the caller gives. Both constructors
 * create the list first, so items is not null afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SheetList extends ElementBase {

    private List<SheetElement> items;
    private static final KeywordTable tagNames = new KeywordTable("sheet");

    public SheetList(final XmlReader reader) {
        initItems();

        parseChildren(
                reader,
                new ElementBase.ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // Only the "sheet" child, at index 0, is taken; every other child returns
                        // false and is reported as not handled.
                        switch (SheetList.tagNames.indexOf(reader.getLocalName())) {
                            case 0: // sheet

                                SheetElement sheet;
                                sheet = new SheetElement(reader);
                                // Sheets are appended in document order, and writeTo writes them
                                // in that same order.
                                items.addItem(sheet);
                                return true;

                            default:
                                return false;
                        }
                    }
                }
        );
    }

    public SheetList() {
        initItems();
    }

    private void initItems() {
        items = new List();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        Iterator iterator = items.iterator();

        try {
            while (iterator.hasNext()) {
                SheetElement item = (SheetElement) iterator.next();
                item.writeTo("ssml", writer, "sheet");
            }
        } finally {
            // This block runs even if writing a sheet throws, and it disposes the iterator only
            // when the iterator implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        writer.writeEndElement();
    }

    /**
     * Creates an empty sheet, appends it after any existing ones and returns it for the caller to
     * fill in. writeTo later writes it at this position.
     */
    public final SheetElement addSheet() {
        SheetElement sheet = new SheetElement();

        items.addItem(sheet);
        return sheet;
    }

    public final SheetElement[] getSheets() {
        return items.toArray(new SheetElement[0]);
    }
}
