/*
 * Serializes a viewport record whose handle list holds one default entry followed by one entry per
 * ShapeRecord5 found in the record collection. processReferences builds that list and skips
 * entries that are already present, so calling it again adds nothing new. write emits the style
 * and a zero int surrounded by the empty hooks writeStart, writeMiddle and writeEnd. It then
 * writes the count of twoByte handles and every handle. Subclasses in this package fill those
 * hooks to add bits.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

class LinkListRecord extends DwgObject
{
    private final Viewport source;
    private ItemList2<HandleRef> items;

    public LinkListRecord(BitBuffer stream, Viewport source, Document2 drawing)
    {
        // The record code is fixed at 64 here instead of being passed in by the caller.
        super(64, drawing);
        attachStream(stream);
        setItems(new ItemList2<HandleRef>());
        this.source = source;
    }

    @Override
    public void write()
    {
        writeStyle(source.getStyle());
        writeStart();
        // The zero int sits between the start and middle hooks, so any bits a subclass writes land
        // on either side of it.
        writeInt(0);
        writeMiddle();
        writeEnd();

        // Only twoByte entries are counted, so the default fourByte entry is excluded: a default
        // entry plus three shapes writes 3, while writeItems then writes four handles.
        writeInt(countRecords());
        writeItems();
    }

    @Override
    public void processReferences(DwgObjectCollection list)
    {
        // Looking the default entry up first keeps processReferences from adding a second one on a
        // repeated call.
        HandleRef defaultTile = getItems().find(new AnnotationFilter<HandleRef>()
        {
            @Override
            public boolean accept(HandleRef item)
            {
                return item.getTypeCode() == ByteWidths.fourByte && item.getOwnerIndex() == 0 && item.getHandle() == 0;
            }
        });

        if (defaultTile == null)
        {
            defaultTile = new HandleRef();
            defaultTile.setTypeCode(ByteWidths.fourByte);
            defaultTile.setOwnerIndex(0);
            defaultTile.setHandle(0);
            getItems().addItem(defaultTile);
        }

        Iterator iterator = list.objectIterator();
        try
        {
            while (iterator.hasNext())
            {
                DwgObject entity = (DwgObject) iterator.next();
                // The cast result is held in a one-element array so that the anonymous filter
                // below can read it.
                final ShapeRecord5[] shape = new ShapeRecord5[] { TypeUtils.tryCast(entity, ShapeRecord5.class) };
                // Records that are not ShapeRecord5 instances contribute no entry.
                if (shape[0] == null)
                {
                    continue;
                }
                HandleRef tile = getItems().find(new AnnotationFilter<HandleRef>()
                {
                    @Override
                    public boolean accept(HandleRef item)
                    {
                        return item.getTypeCode() == ByteWidths.twoByte && item.getHandle() == shape[0].getHandle();
                    }
                });

                // A shape handle that is already listed is skipped, so duplicate objects or
                // repeated calls add nothing.
                if (tile != null)
                {
                    continue;
                }
                tile = new HandleRef();
                tile.setTypeCode(ByteWidths.twoByte);
                // The owner index comes from countSignificantBytes applied to the shape's handle.
                tile.setOwnerIndex(countSignificantBytes(shape[0].getHandle()));
                tile.setHandle(shape[0].getHandle());
                getItems().addItem(tile);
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

    protected final ItemList2<HandleRef> getItems()
    {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value)
    {
        items = value;
    }

    /**
     * The three empty hooks let subclasses insert bits around the zero int without overriding
     * write.
     */
    protected void writeStart()
    {
    }

    protected void writeMiddle()
    {
    }

    protected void writeEnd()
    {
    }

    protected int countRecords()
    {
        return getItems().filter(new AnnotationFilter<HandleRef>()
        {
            @Override
            public boolean accept(HandleRef item)
            {
                return item.getTypeCode() == ByteWidths.twoByte;
            }
        }).size();
    }

    @Override
    protected void writeItems()
    {
        // Handles are written in insertion order: the default entry first, then shapes in the
        // collection's iteration order.
        Iterator iterator = getItems().enumerate();
        try
        {
            while (iterator.hasNext())
            {
                writeHandle((HandleRef) iterator.next());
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
