/*
 * Writes a table-style object whose body is the style, three overridable field hooks around a zero
 * int, a count and a list of handle references. processReferences builds that list: one twoByte
 * reference for each distinct ActionWriter handle found in the collection, sorted by handle, then
 * a fourByte null reference at the front unless one is already present. write depends on that
 * list, so processReferences has to run first. countRecords counts only twoByte entries, so the
 * leading null reference is written but not counted.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

class TableRecordWriter4 extends DwgObject {

    private final AppInfo source;
    private ItemList2<HandleRef> items;

    public TableRecordWriter4(BitBuffer buffer, AppInfo source, Document2 document) {
        // The constructor passes 66 to the base object together with the document.
        super(66, document);
        assignStream(buffer);
        setItems(new ItemList2<HandleRef>());
        this.source = source;
    }

    @Override
    public void write() {
        writeImage(source.getStyle());

        // The hook calls around the zero int let subclasses insert fields without changing the
        // fixed order of write.
        writeLeadingFields();

        writeInt(0);

        writeMiddleFields();
        writeTrailingFields();

        // items count
        writeInt(countRecords());
        // table items
        writeItems();
    }

    @Override
    public void processReferences(DwgObjectCollection r) {
        Iterator iterator = r.objectIterator();
        try {
            while (iterator.hasNext()) {
                DwgObject item = (DwgObject) iterator.next();
                // The cast result is held in a final array so the anonymous filter below can read
                // it; it is null when the item is not an ActionWriter.
                final ActionWriter[] action2 = {TypeUtils.tryCast(item, ActionWriter.class)};

                if (action2[0] != null) {
                    // Skips any handle that already has a twoByte entry, so repeated handles, or
                    // repeated calls, add only one reference.
                    HandleRef definedItem = getItems().findFirst(new AnnotationFilter<HandleRef>() {
                        public boolean matches(HandleRef d) {
                            return d.getTypeCode() == ByteWidths.twoByte && d.getHandle() == action2[0].getHandle();
                        }
                    });
                    if (definedItem == null) {
                        HandleRef handleRef = new HandleRef();
                        handleRef.setTypeCode(ByteWidths.twoByte);
                        handleRef.setOwnerIndex(countSignificantBytes(action2[0].getHandle()));
                        handleRef.setHandle(action2[0].getHandle());

                        getItems().addItem(handleRef);
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The sort runs before the null reference is inserted, so a newly inserted null reference
        // always lands at index 0.
        getItems().sort(new Comparer2<HandleRef>() {
            public int compare(HandleRef x, HandleRef y) {
                return ByteStringCodec.compare(x.getHandle(), y.getHandle());
            }
        });

        // add first empty ref
        HandleRef firstEmpty = getItems().findFirst(new AnnotationFilter<HandleRef>() {
            public boolean matches(HandleRef d) {
                return d.getTypeCode() == ByteWidths.fourByte && d.getOwnerIndex() == 0 && d.getHandle() == 0L;
            }
        });
        // Checking first keeps repeated processReferences calls from inserting a second null
        // reference.
        if (firstEmpty == null) {
            HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fourByte);
            handleRef.setOwnerIndex(0);
            handleRef.setHandle(0L);

            getItems().insertItem(0, handleRef);
        }
    }

    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    /**
     * Empty by default; subclasses put fields before the zero int here, and after it in the two
     * hooks below.
     */
    protected void writeLeadingFields() {
    }

    protected void writeMiddleFields() {
    }

    protected void writeTrailingFields() {
    }

    /**
     * E.g. three action handles plus the leading null reference give a count of 3, while
     * writeItems writes four references.
     */
    protected int countRecords() {
        ItemList2<HandleRef> filtered = getItems().filter(new AnnotationFilter<HandleRef>() {
            public boolean matches(HandleRef d) {
                return d.getTypeCode() == ByteWidths.twoByte;
            }
        });
        return filtered.size();
    }

    @Override
    protected void writeItems() {
        // Writes every entry in list order, starting with the fourByte null reference.
        Iterator iterator = getItems().getIterator();
        try {
            while (iterator.hasNext()) {
                writeObject((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
