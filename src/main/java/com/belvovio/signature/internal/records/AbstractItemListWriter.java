/*
 * Builds and writes an object whose body ends with a list of handle references. processReferences
 * puts a zero default reference at the front of the list and then adds one reference per
 * StampPropertiesRecord in the collection. write then emits the style data, a zero int, the count
 * and each reference. Subclasses change the layout only through the empty writeHeader7, writeExtra
 * and writeFooter hooks, which write calls in that order. processReferences must run before write;
 * until it does, itemCount stays 0 and the list is empty.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

class AbstractItemListWriter extends DwgObject {

    private UcsRecord source;
    /**
     * Counts only the StampPropertiesRecord references from the last processReferences call and
     * leaves out the default reference at the front. With three records the list holds four
     * entries, but 3 is written.
     */
    private int itemCount;
    private ItemList2<HandleRef> items;

    public AbstractItemListWriter(BitBuffer stream, UcsRecord info,
            Document2 container) {
        super(62, container);
        assignStream(stream);
        setItems(new ItemList2<HandleRef>());
        this.source = info;
        this.itemCount = 0;
    }

    @Override
    public void write() {
        writeObjectData(source.getStyle());
        writeHeader7();
        writeInt(0);
        writeExtra();
        writeFooter();
        // The count follows the hooks and comes before the references. After one processReferences
        // call that inserted the default, it is one less than the number of entries writeEntities
        // emits.
        writeInt(itemCount);
        writeEntities();
    }

    @Override
    public void processReferences(DwgObjectCollection list) {
        // a null reference always comes first
        HandleRef defaultId = (HandleRef) getItems().find(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef item) {
                return item.getTypeCode() == ByteWidths.fourByte
                        && item.getOwnerIndex() == 0 && item.getHandle() == 0;
            }    
        });
        // Only the default reference is checked for an existing copy. Record references below are
        // appended on every call, so a second call adds them again.
        if (defaultId == null) {
            defaultId = new HandleRef();
            defaultId.setTypeCode(ByteWidths.fourByte);
            defaultId.setOwnerIndex(0);
            defaultId.setHandle(0);
            getItems().insertItem(0, defaultId);
        }
        ItemList2 typeItems = list
                .ofType(StampPropertiesRecord.class);
        Iterator iterator = typeItems.iterator();
        try {
            while (iterator.hasNext()) {
                StampPropertiesRecord typedItem = (StampPropertiesRecord) iterator.next();
                HandleRef itemId = new HandleRef();
                itemId.setTypeCode(ByteWidths.threeByte);
                itemId.setOwnerIndex(countSignificantBytes(typedItem.getHandle()));
                itemId.setHandle(typedItem.getHandle());
                getItems().addItem(itemId);
            }
        } finally {
            // Disposal runs in finally, so a Disposable iterator is released even if a cast or
            // addItem throws.
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        this.itemCount = typeItems.size();
    }

    protected void writeHeader7() {
    }

    protected void writeExtra() {
    }

    protected void writeFooter() {
    }

    /**
     * Writes the references in list order, so a default inserted at index 0 goes out first.
     */
    @Override
    protected void writeEntities() {
        Iterator iterator = getItems().iterator();
        try {
            while (iterator.hasNext()) {
                writeObject((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * @return the items
     */
    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    /**
     * @param value the items to set
     */
    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }
}
