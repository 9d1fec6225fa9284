/*
 * Serializes a RasterVariablesRecord as object code 105. write() emits the image, the index, the
 * class version, the image frame flag, the insertion units and the display quality as ints, then
 * the handle references. processReferences fills the reference list from the record's handle
 * string and must run before write(). The list accessors are private, so subclasses change
 * reference output only by overriding writeItems and calling super.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.records.RasterVariablesRecord;

import java.util.Iterator;

// Writes raster variables records and their handle references.
public class ItemRefWriter extends DwgObject {

    // Source record containing handles.
    private final RasterVariablesRecord source;

    // Handle references written after the record fields.
    private ItemList2<HandleRef> items;

    // Constructor sets code 105 and copies source.
    public ItemRefWriter(BitBuffer stream, RasterVariablesRecord element, Document2 document) {
        super(105, document);
        assignStream(stream);
        source = element;
        setItems(new ItemList2<HandleRef>());
    }

    // Write basic fields then emit handle list.
    @Override
    public void write() {
        writeImage(source.getStyle());
        getReactors().setCount(0);
        writeInt(source.getIndex());
        getReactors().setLocked(true);
        getReactors().setEnabled(false);
        // The frame flag, units and quality are cast to int and written in this fixed order after
        // the class version.
        writeInt(source.getClassVersion());
        writeInt((int) source.getImageFrameFlag());
        writeInt((int) source.getInsertingImagesUnits());
        writeInt((int) source.getImageDisplayQuality());
        writeItems();
    }

    // Builds the handle reference list; the handle is added twice for a positive index.
    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        if (!StringUtils.isNullOrEmpty(source.getHandleString())) {
            // Parsed as hexadecimal, so "2B" becomes 43. The same HandleRef instance is added
            // once, or twice when the index is above 0.
            long handle = ValueConverter.parseInt64(source.getHandleString(), 16);
            HandleRef reference = new HandleRef();
            reference.setTypeCode(ByteWidths.fourByte);
            reference.setOwnerIndex(countSignificantBytes(handle));
            reference.setHandle(handle);
            getItems().addItem(reference);
            if (source.getIndex() > 0) {
                getItems().addItem(reference);
            }
        }
    }

    private ItemList2<HandleRef> getItems() {
        return items;
    }

    private void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    // Write out handle records to stream.
    @Override
    protected void writeItems() {
        // Emits references in insertion order; the finally block disposes a Disposable iterator
        // even when a write fails.
        Iterator iterator = getItems().getEnumerator();
        try {
            while (iterator.hasNext()) {
                writeObject((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
