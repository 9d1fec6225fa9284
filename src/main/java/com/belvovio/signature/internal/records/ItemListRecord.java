/*
 * Writes a list object (object type 50) for a Layer source, whose body ends with an ordered list
 * of handle references. processReferences builds that list: a null four-byte reference at the
 * front, a three-byte reference to the source's reference handle when it resolves, and a two-byte
 * reference for every SourceRecord in the collection. write then emits the extended data, the hook
 * fields, the number of two-byte references and the whole list, so processReferences must run
 * first. Subclasses change the output only through the three empty hooks and writeHandles.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

import java.util.Iterator;

public class ItemListRecord extends DwgObject {
    private Layer source;
    private ItemList2<HandleRef> itemList;

    public ItemListRecord(BitBuffer bitBuffer, Layer layer, Document2 document2) {
        super(50, document2);
        setStream(bitBuffer);
        setItemList(new ItemList2<HandleRef>());
        this.source = layer;
    }

    @Override
    public void write() {
        writeExtendedData(this.source.getExtendedData());
        writeHeaderItems();
        writeInt(0);
        writeCountBlock();
        writeMarkers();
        writeInt(countItems());
        writeHandles();
    }

    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        // The null reference is inserted at index 0 rather than appended, so it precedes every
        // other entry. The check keeps repeated calls from adding a second one.
        if (((HandleRef) getItemList().find(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef candidate) {
                return candidate.getTypeCode() == ByteWidths.fourByte && candidate.getOwnerIndex() == 0 && candidate.getHandle() == 0L;
            }
        })) == null) {
            HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fourByte);
            handleRef.setOwnerIndex(0);
            handleRef.setHandle(0L);
            getItemList().insertItem(0, handleRef);
        }
        if (!StringUtils.isNullOrEmpty(this.source.getReferenceHandle())) {
            // The handle is parsed as hex; the one-element array lets the anonymous filter read
            // it.
            final long[] handle = {ValueConverter.toInt64(this.source.getReferenceHandle(), 16)};
            DwgObject byHandle = dwgObjectCollection.getByHandle(handle[0]);
            HandleRef handleRef2 = (HandleRef) getItemList().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef candidate) {
                    return candidate.getTypeCode() == ByteWidths.threeByte && candidate.getHandle() == handle[0];
                }
            });
            // Added only when the handle names an object in the collection and no three-byte
            // reference to it exists yet.
            if (byHandle != null && handleRef2 == null) {
                HandleRef handleRef3 = new HandleRef();
                handleRef3.setTypeCode(ByteWidths.threeByte);
                handleRef3.setOwnerIndex(countSignificantBytes(handle[0]));
                handleRef3.setHandle(handle[0]);
                getItemList().addItem(handleRef3);
            }
        }
        Iterator iterator = dwgObjectCollection.getObjectIterator();
        try {
            while (iterator.hasNext()) {
                // Each SourceRecord gets one two-byte reference, in collection iteration order.
                // Starting from an empty list, records with handles 0x10 and 0x11 plus a resolved
                // reference 0x1F give [four-byte 0, three-byte 0x1F, two-byte 0x10, two-byte
                // 0x11].
                final SourceRecord[] sourceRecord = {TypeUtils.as((DwgObject) iterator.next(), SourceRecord.class)};
                if (sourceRecord[0] != null && ((HandleRef) getItemList().find(new AnnotationFilter<HandleRef>() {
                    @Override
                    public boolean matches(HandleRef candidate) {
                        return candidate.getTypeCode() == ByteWidths.twoByte && candidate.getHandle() == sourceRecord[0].getHandle();
                    }
                })) == null) {
                    HandleRef handleRef4 = new HandleRef();
                    handleRef4.setTypeCode(ByteWidths.twoByte);
                    handleRef4.setOwnerIndex(countSignificantBytes(sourceRecord[0].getHandle()));
                    handleRef4.setHandle(sourceRecord[0].getHandle());
                    getItemList().addItem(handleRef4);
                }
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    protected final ItemList2<HandleRef> getItemList() {
        return this.itemList;
    }

    protected final void setItemList(ItemList2<HandleRef> itemList2) {
        this.itemList = itemList2;
    }

    protected void writeHeaderItems() {
    }

    protected void writeCountBlock() {
    }

    protected void writeMarkers() {
    }

    /**
     * Counts only two-byte references, so the example above gives 2; the null entry and the
     * reference-handle entry are excluded.
     */
    protected int countItems() {
        return getItemList().findAll(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef candidate) {
                return candidate.getTypeCode() == ByteWidths.twoByte;
            }
        }).size();
    }

    @Override
    protected void writeHandles() {
        // References are written in list order, which is why the null entry has to sit at index 0.
        Iterator iterator = getItemList().getIterator();
        try {
            while (iterator.hasNext()) {
                writeHandle((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
