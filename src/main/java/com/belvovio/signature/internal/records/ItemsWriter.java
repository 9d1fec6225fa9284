/*
 * Serializes a ScaleRecord as object type 106. write emits the name, an extra hook, the item
 * count, an option hook, the precision, three doubles and the enabled bit, then the references.
 * processReferences builds the reference list and checks for an existing entry before each add, so
 * running it again does not duplicate entries. When the record carries a secondary handle,
 * writeItems emits that instead of the list.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.records.ScaleRecord;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;

import java.util.Iterator;

public class ItemsWriter extends DwgObject {
    private ItemList2<HandleRef> items;
    protected ScaleRecord sourceData;

    public ItemsWriter(BitBuffer bitBuffer1, ScaleRecord scaleRecord1,
            Document2 document2)
    {
        super(106, document2);
        setStream(bitBuffer1);
        sourceData = scaleRecord1;
        setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write() {
        writeText(sourceData.getName());
        writeExtra();
        writeInt(sourceData.getItemCount());
        writeOptions();
        getReactors().setFlag(false);
        writeShort(sourceData.getPrecision().shortValue());
        writeDouble(sourceData.getAttribute140());
        writeDouble(sourceData.getAttribute300());
        writeDouble(sourceData.getAttribute290());
        writeBit(sourceData.isEnabled());
        writeItems();
    }

    /**
     * The enabled value decides the leading reference. When it is null or false, a
     * twelve-byte-width entry holding an offset goes first; otherwise an eight-byte-width entry
     * with no owner index or handle set goes first. Each is inserted at index 0 only if no entry
     * of that width is queued yet.
     */
    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        HandleRef itemHandle;
        // held in an array so the filters below can read the parsed handle
        final long[] handle = new long[]{0};

        if (!StringUtils.isNullOrEmpty(sourceData.getPrimaryHandle())) {
            handle[0] = ValueConverter.parseInt64(sourceData.getPrimaryHandle(), 16);
            // A primary reference is added only when the collection resolves the handle to an
            // object and no four-byte-width entry with that handle is already queued.
            DwgObject dwgObject1 = dwgObjectCollection.getByHandle(handle[0]);
            itemHandle = getItems().find(new AnnotationFilter<HandleRef>() {
               @Override
                public boolean matches(HandleRef itemHandle) {
                    return itemHandle.getTypeCode() == ByteWidths.fourByte && itemHandle.getHandle() == handle[0];
                }
            });
            if (dwgObject1 != null && itemHandle == null) {
                itemHandle = new HandleRef();
                itemHandle.setTypeCode(ByteWidths.fourByte);
                itemHandle.setOwnerIndex(countSignificantBytes(handle[0]));
                itemHandle.setHandle(handle[0]);
                getItems().addItem(itemHandle);
            }
        }
        if (sourceData.isEnabled() == null || !sourceData.isEnabled().booleanValue()) {

            itemHandle = getItems().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef itemHandle) {
                    return itemHandle.getTypeCode() == ByteWidths.twelveByte;
                }
            });
            if (itemHandle != null) {
                return;
            }
            // handle[0] is still 0 when there is no primary handle, so the offset is then this
            // object's own handle. With an own handle of 80 and primary "40" (64), the offset is
            // 16.
            long offset = getHandle() - handle[0];
            HandleRef ownerHandle = new HandleRef();
            ownerHandle.setTypeCode(ByteWidths.twelveByte);
            ownerHandle.setOwnerIndex(countSignificantBytes(offset));
            ownerHandle.setHandle(offset);
            getItems().insertItem(0, ownerHandle);
            return;
        }
        itemHandle = getItems().find(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef itemHandle) {
                return itemHandle.getTypeCode() == ByteWidths.eightByte;
            }
        });
        if (itemHandle != null) {
            return;
        }
        itemHandle = new HandleRef();
        itemHandle.setTypeCode(ByteWidths.eightByte);
        getItems().insertItem(0, itemHandle);
    }

    protected final ItemList2<HandleRef> getItems() {
        return this.items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        this.items = value;
    }

    protected void writeExtra() {
    }

    protected void writeOptions() {
    }

    @Override
    protected void writeItems() {
        // A non-null secondary handle is passed to the stream's write in place of the whole list,
        // so the references built by processReferences are then not written.
        if (sourceData.getSecondaryHandle() != null) {
            getStream().write(sourceData.getSecondaryHandle());
            return;
        }
        Iterator<HandleRef> it = getItems().iterator();
        try {
            while (it.hasNext()) {
                writeObject(it.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }
}
