/*
 * Serializes a ChartRange through DwgObject with the code 98. write() emits the range's primary
 * and secondary references and records an owner position between them. processReferences turns the
 * hexadecimal range start and end strings into handle references, which are kept in items only
 * when they resolve in the collection. writeEntities later emits items in insertion order, so
 * references must be processed before entities are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.data.drawing.entities.ChartRange;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class ChartDataRecord extends DwgObject {
    private final ChartRange chartRange;
    /**
     * Handle references gathered by processReferences; empty after construction, so writeEntities
     * writes nothing until references are processed.
     */
    private ItemList2<HandleRef> items;

    public ChartDataRecord(BitBuffer bitBuffer, ChartRange dimensionConstraint, Document2 document) {
        super(98, document);
        this.assignStream(bitBuffer);
        this.chartRange = dimensionConstraint;
        this.setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write() {
        this.getStream().writeObject(this.chartRange.getPrimaryRef());
        // The owner is set to the stream position right after the primary reference plus one,
        // before the secondary reference moves the position on.
        setOwner(this.getStream().getPosition() + 1L);
        this.getStream().writeObject(this.chartRange.getSecondaryRef());
        this.getContext().finish();
    }

    @Override
    public void processReferences(final DwgObjectCollection dwgObjectCollection) {
        if (!StringUtils.isNullOrEmpty(this.chartRange.getRangeStart())) {
            // Held in a one-element final array so the anonymous filter can read it; the string is
            // parsed as base 16, so "1A" gives 26.
            final long[] handleValue = {ValueConverter.parseInt64(this.chartRange.getRangeStart(), 16)};
            DwgObject objectInstance = dwgObjectCollection.getByHandle(handleValue[0]);

            // Looks for an existing four-byte entry with the same handle, so repeated calls do not
            // add it twice.
            HandleRef handle = this.getItems().find(
                new AnnotationFilter<HandleRef>() {
                    @Override
                    public boolean matches(HandleRef handle) {
                        return handle.getTypeCode() == ByteWidths.fourByte && (handle.getHandle() == handleValue[0]);
                    }
                });
            // Added only when the handle resolves to an object and is not already listed.
            if (objectInstance != null && handle == null) {
                HandleRef handleRef = new HandleRef();
                handleRef.setTypeCode(ByteWidths.fourByte);
                handleRef.setOwnerIndex(this.countSignificantBytes(handleValue[0]));
                handleRef.setHandle(handleValue[0]);
                this.getItems().addItem(handleRef);
            }
        }

        // The end uses the three-byte code, and since the filters also match on code, a start and
        // an end with the same handle both get entries.
        if (!StringUtils.isNullOrEmpty(this.chartRange.getRangeEnd())) {
            final long[] handleValue = {ValueConverter.parseInt64(this.chartRange.getRangeEnd(), 16)};
            DwgObject objectInstance = dwgObjectCollection.getByHandle(handleValue[0]);

            HandleRef handle = this.getItems().find(
                new AnnotationFilter<HandleRef>() {
                    @Override
                    public boolean matches(HandleRef handle) {
                        return handle.getTypeCode() == ByteWidths.threeByte && (handle.getHandle() == handleValue[0]);
                    }
                });
            if (objectInstance != null && handle == null) {
                HandleRef handleRef = new HandleRef();
                handleRef.setTypeCode(ByteWidths.threeByte);
                handleRef.setOwnerIndex(this.countSignificantBytes(handleValue[0]));
                handleRef.setHandle(handleValue[0]);
                this.getItems().addItem(handleRef);
            }
        }
    }

    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    @Override
    protected void writeEntities() {
        // Writes each entry in insertion order, disposing the iterator afterwards if it implements
        // Disposable, even when a write throws.
        Iterator IEnumerator = this.getItems().iterator();
        try {
            while (IEnumerator.hasNext()) {
                this.writeObject((HandleRef) IEnumerator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(IEnumerator, Disposable.class)) {
                ((Disposable) IEnumerator).dispose();
            }
        }
    }
}
