/*
 * Serializes a sort-ents-table record as a DWG object with code 107. processReferences queues the
 * owner handle, the reference handle and each sort key into items. write() then sets the stream
 * position from the record, runs the header hook, writes the reactor count, runs the trailer hook
 * and a false bit, writes the owned-id count and each owned id as a type-0 handle, and ends with
 * the queued items. Only processReferences fills items, so it has to run before write() for those
 * handles to be emitted.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.records.SortEntsTableRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class BaseRecordWriter extends DwgObject {
    /**
     * Handle references that processReferences queues and writeHandles writes in insertion order;
     * the constructor starts it empty.
     */
    private ItemList2<HandleRef> items;

    protected final ItemList2<HandleRef> getItems() {
        return this.items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        this.items = value;
    }

    /**
     * Record that supplies the position, reactor count, owned ids, owner and reference handles,
     * and sort keys.
     */
    private SortEntsTableRecord source;

    public BaseRecordWriter(BitBuffer buffer, SortEntsTableRecord objectRecord, Document2 document)
    {
        super(107, document);

        this.setBuffer(buffer);
        source = objectRecord;
        this.setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write()
    {
        this.setPosition(source.getPosition());
        // Empty here; OffsetRecordWriter overrides it to write a raw zero ahead of the reactor
        // count.
        writeHeader4();
        this.writeBitLong(source.getReactorCount());
        // Empty here; DefaultRecordWriter overrides it to emit one true bit.
        writeTrailer();
        this.getWriter().writeBit(false);

        // The count goes first so that a reader knows how many owned handles follow.
        this.writeBitLong(source.getOwnedObjectIds().size());

        Iterator iterator = source.getOwnedObjectIds().getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                // Owned ids are hex strings, so "1A" becomes 26.
                long handleValue = ValueConverter.parseInt64((String) iterator.next(), 16);

                HandleRef handleRef;
                handleRef = new HandleRef();
                // Owned ids use type code 0, while every reference queued in processReferences
                // uses fourByte.
                handleRef.setTypeCode(0);
                handleRef.setOwnerIndex(this.countSignificantBytes(handleValue));
                handleRef.setHandle(handleValue);

                this.writeHandle(handleRef);
            }
        }
        finally
        {
            // Runs in finally, so the iterator is disposed even when the loop throws.
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        this.writeHandles();
    }

    @Override
    public void processReferences(final DwgObjectCollection objects)
    {
        long handleValue;

        HandleRef handleRef;

        // A null or empty owner handle adds nothing, and that includes the reactor copy below.
        if (!StringUtils.isNullOrEmpty(source.getOwnerHandle()))
        {
            handleValue = ValueConverter.parseInt64(source.getOwnerHandle(), 16);
            handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fourByte);
            handleRef.setOwnerIndex(this.countSignificantBytes(handleValue));
            handleRef.setHandle(handleValue);
            this.getItems().addItem(handleRef);

            // With reactors present, the same HandleRef instance is queued a second time, so the
            // owner handle is written twice.
            if (source.getReactorCount() > 0)
            {
                this.getItems().addItem(handleRef);
            }
        }

        if (!StringUtils.isNullOrEmpty(source.getReferenceHandle()))
        {
            handleValue = ValueConverter.parseInt64(source.getReferenceHandle(), 16);
            handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fourByte);
            handleRef.setOwnerIndex(this.countSignificantBytes(handleValue));
            handleRef.setHandle(handleValue);
            this.getItems().addItem(handleRef);
        }

        // Sort keys come after the owner and reference handles, each as a fourByte reference in
        // enumeration order.
        Iterator iterator = source.getSortKeys().getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                handleValue = ValueConverter.parseInt64((String) iterator.next(), 16);
                handleRef = new HandleRef();
                handleRef.setTypeCode(ByteWidths.fourByte);
                handleRef.setOwnerIndex(this.countSignificantBytes(handleValue));
                handleRef.setHandle(handleValue);
                this.getItems().addItem(handleRef);
            }
        }
        finally
        {
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
    }

    protected void writeHeader4()
    {
    }

    protected void writeTrailer()
    {
        //don't do anything
    }

    @Override
    protected void writeHandles()
    {
        Iterator iterator = this.getItems().getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                this.writeHandle((HandleRef) iterator.next());
            }
        }
        finally
        {
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void writeText(String value)
    {
        this.writeStringValue(value);
    }


}
