/*
 * Writes a text-style table object with code 52 that lists one reference per style writer in the
 * collection. processReferences scans every object and adds a twoByte reference for each
 * StyleRecordWriter2 handle not yet queued. It sorts those references by handle with
 * ByteStringCodec.compare and then puts a fourByte null reference at index 0 if none exists.
 * write() sets the position, runs the three empty hooks around a zero bit-long, writes the count
 * of twoByte references and then every queued reference. processReferences must therefore run
 * first.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class TableRecordWriter2 extends DwgObject {
    /**
     * Supplies only the position; the handle list is built from the object collection, not from
     * this entry.
     */
    private final TextStyle table;

    private ItemList2<HandleRef> items;

    protected final ItemList2<HandleRef> getItems()
    {
        return this.items;
    }

    protected final void setItems(ItemList2<HandleRef> value)
    {
        this.items = value;
    }

    public TableRecordWriter2(BitBuffer buffer, TextStyle tableEntry, Document2 document)
    {
        super(52, document);

        this.setBuffer(buffer);
        this.setItems(new ItemList2<HandleRef>());
        this.table = tableEntry;
    }

    @Override
    public void write()
    {
        this.setPosition(table.getPosition());
        writeLeading();
        // A fixed zero bit-long sits between the leading and middle hooks.
        writeBitLong(0);
        writeMiddle();
        writeTrailing();

        // The count covers only twoByte style references, so three styles give 3 while four
        // handles are written, the null reference included.
        writeBitLong(countTypedItems());

        writeHandles();
    }

    @Override
    public void processReferences(final DwgObjectCollection objects)
    {
        Iterator iterator = objects.iterateObjects();
        try
        {
            while (iterator.hasNext())
            {
                DwgObject node = (DwgObject) iterator.next();
                // The array wrapper lets the anonymous filter read the current style writer.
                final StyleRecordWriter2[] typeRef = {TypeUtils.asType(node, StyleRecordWriter2.class)};

                // Objects that are not StyleRecordWriter2 add nothing.
                if (typeRef[0] == null)
                {
                    continue;
                }

                // add a reference only once per style handle
                if ((HandleRef) this.getItems().find(new AnnotationFilter<HandleRef>() {
                    @Override
                    public boolean matches(HandleRef item)
                    {
                        // Two style writers that report the same handle value produce a single
                        // reference.
                        return item.getTypeCode() == ByteWidths.twoByte && item.getHandle() == typeRef[0].getHandleValue();
                    }
                }) != null)
                {
                }
                else
                {
                    HandleRef handleRef = new HandleRef();
                    {
                        handleRef.setTypeCode(ByteWidths.twoByte);
                        handleRef.setOwnerIndex(this.countSignificantBytes(typeRef[0].getHandleValue()));
                        handleRef.setHandle(typeRef[0].getHandleValue());
                    }

                    this.getItems().addItem(handleRef);
                }
            }
        }
        finally
        {
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        // The sort runs before the null reference is inserted, so a first call leaves it at the
        // front, ahead of the sorted styles.
        this.getItems().sort(new Comparer2<HandleRef>() {
            @Override
            public int compare(HandleRef first, HandleRef second)
            {
                return ByteStringCodec.compare(first.getHandle(), second.getHandle());
            }
        });

        // The null reference is matched by fourByte type, owner index 0 and handle 0, so repeated
        // calls insert it at most once.
        if ((HandleRef) this.getItems().find(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef item)
            {
                return item.getTypeCode() == ByteWidths.fourByte
                        && item.getOwnerIndex() == 0
                        && item.getHandle() == 0L;
            }
        }) != null)
        {
        }
        else
        {
            HandleRef handleRef = new HandleRef();
            {
                handleRef.setTypeCode(ByteWidths.fourByte);
                handleRef.setOwnerIndex(0);
                handleRef.setHandle(0L);
            }

            this.getItems().insertItem(0, handleRef);
        }
    }

    protected void writeLeading()
    {
    }

    protected void writeMiddle()
    {
    }

    protected void writeTrailing()
    {
    }

    /**
     * Counts through findAll; the fourByte null reference is excluded.
     */
    protected int countTypedItems()
    {
        return this.getItems().findAll(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef item)
            {
                return item.getTypeCode() == ByteWidths.twoByte;
            }
        }).size();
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
