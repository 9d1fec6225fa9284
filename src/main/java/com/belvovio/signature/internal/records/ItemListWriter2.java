/*
 * Writes a ViewRecord as an object record with code 60. processReferences must run before write:
 * it fills the handle list and sets the count that write emits. The list gets a four-byte empty
 * entry at the front when one is missing, then one two-byte entry for each ShapeRecord6 in the
 * given collection. write then emits the style image, three hook sections, a literal 0, the count
 * and finally every handle in the list. The three hooks are empty here, so subclasses fill those
 * sections.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

import java.util.Iterator;

class ItemListWriter2 extends DwgObject 
{
    /**
     * Set only by processReferences, so a write before that call emits 0.
     */
    private int count;
    private ItemList2<HandleRef> items;
    private ViewRecord source;

    public ItemListWriter2(BitBuffer stream, ViewRecord header, Document2 document)
    {
        // The fixed object code 60 goes to the base, and the stream is attached right after.
        super(60, document);
        this.assignStream(stream);
        this.setItems(new ItemList2<HandleRef>());
        this.source = header;
        count = 0;
    }

    @Override
    public void write() 
    {
        this.writeImage(this.source.getStyle());
        this.writeHeader6();
        // A literal 0 separates the header hook from the entries hook.
        super.writeInt(0);
        this.writeEntries();
        this.writeFooter();
        // The count written here is the number of ShapeRecord6 objects found, not the size of the
        // handle list, which also holds the empty entry and any earlier items.
        super.writeInt(this.count);
        this.writeEntities();
    }

    @Override
    public void processReferences(DwgObjectCollection entities)
    {
        // The list must start with an empty reference entry.
        HandleRef fallbackEntry = (HandleRef) this.getItems().find(new AnnotationFilter<HandleRef>()
        {
            @Override
            public boolean matches(HandleRef item)
            {
                // By De Morgan this is true only when the type code is four-byte and the owner
                // index and handle are both 0.
                return !(!(item.getTypeCode() == ByteWidths.fourByte) || !(item.getOwnerIndex() == 0) || !(item.getHandle() == 0));
            }
        });
        // If an empty entry already exists anywhere in the list it stays where it is; only a
        // missing one is inserted at index 0.
        if (fallbackEntry == null)
        {
            fallbackEntry = new HandleRef();
            fallbackEntry.setTypeCode(ByteWidths.fourByte);
            fallbackEntry.setOwnerIndex(0);
            fallbackEntry.setHandle(0L);
            this.getItems().insertItem(0, fallbackEntry);
        }
        // Each call appends these entries again, so calling processReferences twice duplicates the
        // group references but not the empty entry.
        ItemList2<ShapeRecord6> groups = entities.ofType(ShapeRecord6.class);
        Iterator enumerator2 = groups.getEnumerator();
        try
        {
            while (enumerator2.hasNext())
            {
                ShapeRecord6 trigger = (ShapeRecord6) enumerator2.next();
                HandleRef entry = new HandleRef();
                entry.setTypeCode(ByteWidths.twoByte);
                // For each group, the owner index is the result of countSignificantBytes on the
                // group's handle, and the handle itself is stored beside it.
                entry.setOwnerIndex(super.countSignificantBytes(trigger.getHandle()));
                entry.setHandle(trigger.getHandle());
                this.getItems().addItem(entry);
            }
        }
        finally
        {
            if (TypeUtils.isInstance(enumerator2, Disposable.class))
            {
                ((Disposable)enumerator2).dispose();
            }
        }
        // Overwritten on each call with the number of ShapeRecord6 objects in this collection, and
        // 0 when there are none.
        this.count = groups.size();
    }

    /**
     * These three empty hooks mark where subclasses add sections between the style image and the
     * count.
     */
    protected void writeHeader6()
    {
    }

    protected void writeEntries() 
    {
    }

    protected void writeFooter() 
    {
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
    protected void writeEntities() 
    {
        // Writes the handles in list order, so the empty entry placed at index 0 is written first.
        Iterator enumerator2 = this.getItems().getEnumerator();
        try
        {
            while (enumerator2.hasNext())
            {
            	super.writeObject((HandleRef) enumerator2.next());
            }
        }
        finally
        {
            if (TypeUtils.isInstance(enumerator2, Disposable.class))
            {
                ((Disposable)enumerator2).dispose();
            }
        }
    }
}
