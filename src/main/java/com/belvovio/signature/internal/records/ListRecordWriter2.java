/*
 * Serializes a wipeout-variables object. write emits the style, a zero int on the reactor stream,
 * the index, two fixed reactor bits, the item count from the source object, and then each
 * collected handle reference. processReferences is what fills the handle list from the object's
 * hex handle text, so it has to run before write; otherwise writeItems emits no references.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.WipeoutVariablesObject;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class ListRecordWriter2 extends DwgObject {
    private final WipeoutVariablesObject wipeout;
    /**
     * Starts empty in the constructor and is filled only by processReferences.
     */
    private ItemList2<HandleRef> items;

    public ListRecordWriter2(BitBuffer buffer, WipeoutVariablesObject wipeout, Document2 document) {
        super(128, document);
        assignStream(buffer);
        this.wipeout = wipeout;
        setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write() {
        writeImage(wipeout.getStyle());

        getReactors().writeInt(0);

        writeInt(wipeout.getIndex());

        getReactors().writeBit(true);
        getReactors().writeFlag(false);

        // The count is read from the source object, separately from the handle list written just
        // below.
        writeInt(wipeout.getItemCount());

        writeItems();
    }

    @Override
    public void processReferences(DwgObjectCollection r) {
        // Null or empty handle text adds no reference at all.
        if (!StringUtils.isNullOrEmpty(wipeout.getHandleText())) {
            // The handle text is hexadecimal, e.g. "1F" parses to 31; the owner index is then set
            // from countSignificantBytes of that value.
            long handle = ValueConverter.parseInt64(wipeout.getHandleText(), 16);
            HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fourByte);
            handleRef.setOwnerIndex(countSignificantBytes(handle));
            handleRef.setHandle(handle);
            getItems().addItem(handleRef);
            // A positive index adds the same HandleRef instance a second time, so the list then
            // holds two entries for one handle.
            if (wipeout.getIndex() > 0) {
                getItems().addItem(handleRef);
            }
        }
    }

    private ItemList2<HandleRef> getItems() {
        return items;
    }

    private void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    @Override
    protected void writeItems() {
        // References are written in the order processReferences added them.
        Iterator iterator = getItems().getIterator();
        try {
            while (iterator.hasNext()) {
                writeObject((HandleRef) iterator.next());
            }
        } finally {
            // The iterator is disposed only if it implements Disposable; this sits in finally so
            // it also runs when writeObject throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
