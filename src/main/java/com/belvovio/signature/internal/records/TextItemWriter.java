/*
 * Serializes a text source as object type 0x5e. write() emits the style, three reactor values, the
 * index and the flags, then writeEntities() writes each handle held in the private item list.
 * processReferences fills that list from the hexadecimal soft owner, so it must run before write()
 * for any handles to appear.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.engine.core.data.dwg.entities.TextSource;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class TextItemWriter extends DwgObject {
    private final TextSource internalSource;
    public TextItemWriter(BitBuffer stream, TextSource source, Document2 dwgDoc) {
        super(0x5e, dwgDoc);
        // The stream is assigned here because the super constructor takes only the type code and
        // the document.
        assignStream(stream);
        internalSource = source;
        // The list starts empty; only processReferences adds to it.
        setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write() {
        writeStyle(internalSource.getStyle());
        // These three values go through getReactors() rather than the object's own write methods;
        // the index and flags between them use writeInt directly.
        getReactors().writeInt(0);
        {
            writeInt(internalSource.getIndex());
            getReactors().writeFlag(true);
            getReactors().writeBoolean(false);
            writeInt(internalSource.getFlags());
        }

        writeEntities();
    }

    @Override
    public void processReferences(final DwgObjectCollection references) {
        // When the soft owner is null or empty, no handle is added and writeEntities writes
        // nothing.
        if (!StringUtils.isNullOrEmpty(internalSource.getSoftOwner())) {
            // Parsed as hexadecimal, so "2A" gives 42.
            final long h = ValueConverter.parseInt64(internalSource.getSoftOwner(), 0x10);
            HandleRef record = new HandleRef();
            record.setTypeCode(ByteWidths.SOFT_POINTER);
            record.setOwnerIndex(countSignificantBytes(h));
            record.setHandle(h);
            getItems().addItem(record);
            // For a positive index, the same HandleRef is added a second time and written twice.
            // Each call appends, so running processReferences again adds duplicates.
            if (internalSource.getIndex() > 0) {
                getItems().addItem(record);
            }
        }
    }

    private ItemList2<HandleRef> items;
    private ItemList2<HandleRef> getItems() {
        return items;
    }

    private void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    @Override
    protected void writeEntities() {
        {
            // Handles are written in the order they were added.
            final Iterator iterator = getItems().iterator();
            try {
                while (iterator.hasNext()) {
                    HandleRef item = (HandleRef) iterator.next();
                    writeHandle(item);
                }
            } finally {
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }
}
