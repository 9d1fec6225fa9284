/*
 * Writes a subentity manager as a DWG object with code 116. write() sets the position, writes a
 * zero bit-short, the reactor count, a raw true bit and a false bit, and then each element handle
 * as a plain bit-long. After that it writes the references that processReferences queued.
 * processReferences adds only the owner handle, as fourByte, and adds it twice when reactors
 * exist. It must run before write() for the owner to be emitted.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.subentity.SubentityManager;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class ListRecordWriter extends DwgObject {
    /**
     * Source of the position, reactor count, element handles and owner handle.
     */
    private final SubentityManager source;

    /**
     * Owner references queued by processReferences and written after the element handles.
     */
    private ItemList2<HandleRef> items;

    protected final ItemList2<HandleRef> getItems()
    {
        return this.items;
    }
    protected final void setItems(ItemList2<HandleRef> value)
    {
        this.items = value;
    }

    public ListRecordWriter(BitBuffer buffer, SubentityManager source, Document2 document){
        super(116, document);

        this.setBuffer(buffer);
        this.source = source;
        this.setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write()
    {
        this.setPosition(source.getPosition());
        this.getWriter().writeBitShort(0);

        this.writeBitLong(source.getReactorCount());
        // The raw bit goes through writeRawBit, unlike the following bit, which goes through
        // writeBit.
        this.getWriter().writeRawBit(true);
        this.getWriter().writeBit(false);

        Iterator iterator = source.getElementHandles().getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                // Element handles are unboxed ints written directly, not wrapped as HandleRef, and
                // no count is written before them.
                int elementHandle = TypeUtils.unbox(iterator.next(), int.class).intValue();
                this.writeBitLong(elementHandle);
            }
        }
        finally
        {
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
        // A null or empty owner handle leaves items empty, so writeHandles then writes nothing.
        if (!StringUtils.isNullOrEmpty(source.getOwnerHandle()))
        {
            long handleValue = ValueConverter.parseInt64(source.getOwnerHandle(), 16);

            HandleRef handleRef;
            handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fourByte);
            handleRef.setOwnerIndex(this.countSignificantBytes(handleValue));
            handleRef.setHandle(handleValue);

            this.getItems().addItem(handleRef);

            // The same instance is queued again, so the owner handle appears twice whenever the
            // reactor count is positive.
            if (source.getReactorCount() > 0)
            {
                this.getItems().addItem(handleRef);
            }
        }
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
}
