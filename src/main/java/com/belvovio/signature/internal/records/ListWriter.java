/*
 * Serialises an AssocSubentityManager with type code 117: common data, a few fixed bits, the
 * index, every element handle as an int, an optional boolean attribute and then the collected
 * handle references. collectHandles fills the reference list from the manager's hex handle and
 * must run before write for those references to appear.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.subentity.AssocSubentityManager;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.lib.core.engine.system.Convert;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Iterator;

public class ListWriter extends DwgObject {
    private final AssocSubentityManager manager;
    private ItemList2<HandleRef> items;

    public ListWriter(BitBuffer buffer, AssocSubentityManager manager, Document2 document) {
        super(117, document);
        this.setBuffer(buffer);
        this.manager = manager;
        this.setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write() {
        this.writeCommonData(this.manager.getStyle());
        // Fixed prefix: a bit pair of 0, then the index, a set flag and a cleared bit, all
        // independent of the manager's data.
        this.getStream().writeBitPair(0);
        this.writeInt(this.manager.getIndex());
        this.getStream().writeFlag(true);
        this.getStream().writeBit(false);
        Iterator iterator = this.manager.getElementHandles().getEnumerator();

        try {
            while(iterator.hasNext()) {
                // Each element is unboxed through TypeUtils.unbox as an int and written in
                // enumeration order.
                this.writeInt(TypeUtils.unbox(iterator.next(), int.class).intValue());
            }
        } finally {
            if(TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }

        }

        Boolean attribute = this.manager.getAttribute290();
        // A null attribute is written as false, the same as an explicit false.
        this.writeBool(null != attribute && attribute.booleanValue());
        this.writeItems();
    }

    @Override
    public void collectHandles(DwgObjectCollection objects) {
        if(!StringUtils.isNullOrEmpty(this.manager.getHandle())) {
            // Base 16 parse, so a handle "2A" becomes 42.
            long handle = Convert.toInt64(this.manager.getHandle(), 16);
            HandleRef reference = new HandleRef();
            reference.setType(ByteWidths.fourByte);
            reference.setOffset(this.computeHandleOffset(handle));
            reference.setHandle(handle);
            this.getItems().addItem(reference);
            // With a positive index the same reference is listed twice and so written twice.
            if(this.manager.getIndex() > 0) {
                this.getItems().addItem(reference);
            }
        }

    }

    protected final ItemList2<HandleRef> getItems() {
        return this.items;
    }

    protected final void setItems(ItemList2<HandleRef> items) {
        this.items = items;
    }

    @Override
    protected void writeItems() {
        // Disposes the iterator in finally when it implements Disposable.
        Iterator iterator = this.getItems().getEnumerator();

        try {
            while(iterator.hasNext()) {
                this.writeHandleRef((HandleRef)iterator.next());
            }
        } finally {
            if(TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }

        }

    }
}
