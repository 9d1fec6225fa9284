/*
 * Writes a placeholder object whose type code comes from the placeholder itself. write() sets the
 * position, runs the leading hook, writes the reactor count, runs the middle hook, writes a false
 * bit and then every queued handle. processReferences makes sure one eightByte null reference is
 * queued. It then adds the owner as a fourByte reference only when the collection lookup for that
 * handle gives a BaseObjectWriter and no fourByte reference with the same handle is queued yet.
 * Because of these checks, repeated calls add no duplicates.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.records.PlaceholderRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class LinkedRecordWriter extends DwgObject {
    private PlaceholderRecord source;

    /**
     * References queued by processReferences and written in insertion order; it starts empty in
     * the constructor.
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

    public LinkedRecordWriter(BitBuffer buffer, PlaceholderRecord placeholder, Document2 document)
    {
        // The type code is read from the placeholder, so placeholder must not be null here.
        super(placeholder.getTypeCode(), document);

        this.initBuffer(buffer);
        this.setItems(new ItemList2<HandleRef>());
        this.setSource(placeholder);
    }

    @Override
    public void write()
    {
        this.setPosition(this.getSource().getPosition());
        writeLeading();

        this.writeBitLong(this.getSource().getReactorCount());
        writeMiddle();

        // No handle count is written before the handle section that follows this bit.
        this.getWriter().writeBit(false);

        writeHandles();
    }

    @Override
    public void processReferences(final DwgObjectCollection objects)
    {
        // A one-element array lets the anonymous filter below read the parsed owner handle.
        long[] handleValue;

        // The then-branch is empty on purpose: the null reference (eightByte, owner index 0,
        // handle 0) is added only when it is absent.
        if ((HandleRef) this.getItems().find(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef item) {
                return item.getTypeCode() == ByteWidths.eightByte
                        && item.getOwnerIndex() == 0
                        && item.getHandle() == 0L; }
        }) != null)
        {
        }
        else
        {
            HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.eightByte);
            handleRef.setOwnerIndex(0);
            handleRef.setHandle(0L);

            this.getItems().addItem(handleRef);
        }

        if (!StringUtils.isNullOrEmpty(this.getSource().getOwnerHandle()))
        {
            // The owner handle is hex text, so "2F" parses to 47.
            handleValue = new long[]{ValueConverter.parseInt64(this.getSource().getOwnerHandle(), 16)};

            BaseObjectWriter other = TypeUtils.asType(objects.getByHandle(handleValue[0]), BaseObjectWriter.class);

            // The match checks only the type code and handle, not the owner index.
            HandleRef existing = (HandleRef) this.getItems().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef item) {
                    return item.getTypeCode() == ByteWidths.fourByte
                            && item.getHandle() == handleValue[0]; }
            });

            // The owner is skipped when the lookup gave no BaseObjectWriter or the reference is
            // already queued.
            if (other != null && existing == null)
            {
                HandleRef handleRef;

                handleRef = new HandleRef();
                handleRef.setTypeCode(ByteWidths.fourByte);
                handleRef.setOwnerIndex(this.countSignificantBytes(handleValue[0]));
                handleRef.setHandle(handleValue[0]);

                this.getItems().addItem(handleRef);
            }
        }
    }

    /**
     * Empty hook that runs between setting the position and writing the reactor count.
     */
    protected void writeLeading()
    {
        //do nothing here
    }

    /**
     * Empty hook that runs between the reactor count and the false bit.
     */
    protected void writeMiddle()
    {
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

    protected final PlaceholderRecord getSource()
    {
        return this.source;
    }

    protected final void setSource(PlaceholderRecord value)
    {
        this.source = value;
    }

}
