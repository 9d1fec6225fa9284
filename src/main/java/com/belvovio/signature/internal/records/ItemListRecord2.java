/*
 * Serializes an underlay definition as an object record. processReferences must run before write,
 * because it fills the handle list with the definition's own handle and then each reactor handle,
 * all typed fourByte. write emits the style, the index, a padding step and bit on the reactor
 * stream, the path and name strings, and finally the handle list. Strings and handles go through
 * the overridable writeText and writeItems, so TaggedItemListRecord can change how they are
 * encoded.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.e.c.b.definition.UnderlayDefinition;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

class ItemListRecord2 extends DwgObject
{
    private final UnderlayDefinition source;
    /**
     * Starts empty from the constructor, is filled by processReferences and is written in
     * insertion order by writeItems.
     */
    private ItemList2<HandleRef> items;

    public ItemListRecord2(BitBuffer stream, UnderlayDefinition source, int code, Document2 drawing)
    {
        super(code, drawing);
        // The stream has to be attached before any write call, so this runs ahead of the rest of
        // the setup.
        attachStream(stream);
        this.source = source;
        setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write()
    {
        writeStyle(source.getStyle());
        // The stream returned by getReactors is rewound to position 0 before the index, then
        // padded to a byte boundary and given a false bit after it; these calls act on that stream
        // rather than through the record's own write methods.
        getReactors().setPosition(0);

        writeInt(source.getIndex());

        getReactors().padToByte(true);
        getReactors().writeBit(false);

        // Path first, then name; the order is part of the record layout.
        writeText(source.getUnderlayPathAndFileName());
        writeText(source.getUnderlayName());

        // Handles come last, and the list stays empty unless processReferences has already run.
        writeItems();
    }

    @Override
    public void processReferences(DwgObjectCollection list)
    {
        // The definition's own handle goes first when present; the string is parsed as
        // hexadecimal, e.g. "1F" gives 31.
        if (!StringUtils.isNullOrEmpty(source.getHandleString()))
        {
            long handle = ValueConverter.parseInt64(source.getHandleString(), 16);
            HandleRef link = new HandleRef();
            link.setTypeCode(ByteWidths.fourByte);
            link.setOwnerIndex(countSignificantBytes(handle));
            link.setHandle(handle);
            getItems().addItem(link);
        }
        // Reactor handles are appended without any duplicate check, so calling processReferences
        // twice writes every handle twice.
        Iterator iterator = source.getReactors().enumerate();
        try
        {
            while (iterator.hasNext())
            {
                long handle = ValueConverter.parseInt64((String) iterator.next(), 16);
                HandleRef link = new HandleRef();
                link.setTypeCode(ByteWidths.fourByte);
                link.setOwnerIndex(countSignificantBytes(handle));
                link.setHandle(handle);
                getItems().addItem(link);
            }
        }
        finally
        {
            // Disposal in finally releases the iterator even when parsing a reactor string throws.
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

    @Override
    protected void writeItems()
    {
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

    @Override
    public void writeText(String text)
    {
        // Plain string encoding; TaggedItemListRecord overrides this to use writeStringTo.
        writeStringValue(text);
    }
}
