/*
 * Serialises an XRecordObject with type code 79 as its common data, index and a length-prefixed
 * block of body bytes from a RecordBodyBuilder, followed by its handle references. collectHandles
 * must run before write, because write emits whatever references have been gathered into the item
 * list by then. It adds a four-byte reference for the record's own handle and a three-byte one for
 * its style reference. Each is added only when the hex value resolves in the collection and no
 * matching entry exists. Subclasses customise the layout through three empty field hooks and the
 * body builder factory.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.entities.XRecordObject;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.cad.lib.core.engine.system.Convert;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Iterator;

class BinaryDataWriter extends DwgObject {
    private XRecordObject source;
    /**
     * Starts true and is cleared once a style reference has been added.
     */
    protected boolean needsRefresh;
    private ItemList2<HandleRef> items;

    public BinaryDataWriter(BitBuffer buffer, XRecordObject source, Document2 document) {
        super(79, document);
        this.setBuffer(buffer);
        this.setItems(new ItemList2<HandleRef>());
        this.source = source;
        this.needsRefresh = true;
    }

    public final XRecordObject getSource() {
        return this.source;
    }

    @Override
    public void write() {
        this.writeCommonData(this.source.getStyle());
        this.writeMiddleFields();
        this.writeInt(this.source.getIndex());
        this.writeLeadingFields();
        byte[] data = this.createBodyBuilder(this.source).getBytes();
        int length = data.length;
        // An empty body writes neither length nor bytes; a three-byte body writes the int 3
        // followed by those three bytes one at a time.
        if(length > 0) {
            this.writeInt(length);

            for(int index = 0; index < length; ++index) {
                this.writeByte(data[index]);
            }
        }

        this.writeTailFields();
        this.writeItems();
    }

    @Override
    public void collectHandles(DwgObjectCollection objects) {
        // Each parsed hex handle gets a reference only if it resolves and is not listed yet.
        if(!StringUtils.isNullOrEmpty(this.source.getHandle())) {
            long[] handle = new long[]{Convert.toInt64(this.source.getHandle(), 16)};
            DwgObject target = objects.getByHandle(handle[0]);
            HandleRef existing = (HandleRef)this.getItems().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef candidate) {
                    return candidate.getType() == ByteWidths.fourByte && candidate.getHandle() == handle[0];
                }
            });
            if(target != null && existing == null) {
                HandleRef reference = new HandleRef();
                reference.setType(ByteWidths.fourByte);
                reference.setOffset(this.computeHandleOffset(handle[0]));
                reference.setHandle(handle[0]);
                this.getItems().addItem(reference);
                // With a positive index the same reference object is added a second time, so
                // writeItems emits it twice.
                if(this.source.getIndex() > 0) {
                    this.getItems().addItem(reference);
                }
            }
        }

        if(!StringUtils.isNullOrEmpty(this.source.getStyleRef())) {
            // Parsed as base 16 and held in an array so the anonymous filter can read it.
            long[] styleHandle = new long[]{Convert.toInt64(this.source.getStyleRef(), 16)};
            DwgObject styleTarget = objects.getByHandle(styleHandle[0]);
            HandleRef existingStyle = (HandleRef)this.getItems().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef candidate) {
                    return candidate.getType() == ByteWidths.threeByte && candidate.getHandle() == styleHandle[0];
                }
            });
            if(styleTarget != null && existingStyle == null) {
                HandleRef styleReference = new HandleRef();
                styleReference.setType(ByteWidths.threeByte);
                styleReference.setOffset(this.computeHandleOffset(styleHandle[0]));
                styleReference.setHandle(styleHandle[0]);
                this.getItems().addItem(styleReference);
                // Cleared only when a new style reference is actually added, not when one already
                // existed or the handle failed to resolve.
                this.needsRefresh = false;
            }
        }

    }

    protected final ItemList2<HandleRef> getItems() {
        return this.items;
    }

    protected final void setItems(ItemList2<HandleRef> items) {
        this.items = items;
    }

    protected void writeMiddleFields() {
    }

    protected void writeLeadingFields() {
    }

    protected void writeTailFields() {
    }

    @Override
    protected void writeItems() {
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

    /**
     * Overridable factory; the default builds a RangeRecordBodyBuilder from the record and the
     * owner field.
     */
    protected RecordBodyBuilder createBodyBuilder(XRecordObject record) {
        return new RangeRecordBodyBuilder(record, this.owner);
    }
}
