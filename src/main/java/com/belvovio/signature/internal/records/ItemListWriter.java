/*
 * Serializes an EvaluationGraphObject as object code 118. write() emits the image, then the index,
 * then each node id as an int, and finally the handle references. The references are built only by
 * processReferences, from the source's handle and owner handle strings, so it must run before
 * write() for them to appear. Between the image and the node ids, the reactors object is set to
 * count 0, locked and disabled.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.entities.EvaluationGraphObject;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

// Writes evaluation graph records: index, node ids and handle references.
public class ItemListWriter extends DwgObject {

    // Source entity.
    private final EvaluationGraphObject source;
    /**
     * Starts empty; processReferences fills it and writeItems writes it in insertion order.
     */
    private ItemList2<HandleRef> items;

    // Constructor sets object code and initial values.
    public ItemListWriter(BitBuffer stream, EvaluationGraphObject element, Document2 document) {
        super(118, document);
        assignStream(stream);
        source = element;
        setItems(new ItemList2<HandleRef>());
    }

    // Write base fields: image, index, flags then iterate evaluation/node ids.
    @Override
    public void write() {
        writeImage(source.getStyle());
        getReactors().setCount(0);
        writeInt(source.getIndex());
        getReactors().setLocked(true);
        getReactors().setEnabled(false);
        Iterator iterator = source.getNodeIds().getEnumerator();
        try {
            while (iterator.hasNext()) {
                // Each node id is converted to int with TypeUtils.castTo before it is written.
                writeInt(TypeUtils.castTo(iterator.next(), int.class).intValue());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Handle references come last, after all node ids.
        writeItems();
    }

    // Copies stored handle references into output.
    @Override
    protected void writeItems() {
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

    // Build reference list: related entity handle and owner handle if present.
    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        // First adds a four-byte reference for the source handle, plus a second copy of the same
        // HandleRef when the index is positive. It then adds a three-byte reference for the owner
        // handle. Example: handle "1A", index 2 and owner "5" give [26, 26, 5]; with index 0 the
        // list is [26, 5]. An empty handle string adds nothing.
        if (!StringUtils.isNullOrEmpty(source.getHandleString())) {
            long handle = ValueConverter.parseInt64(source.getHandleString(), 16);
            HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fourByte);
            handleRef.setOwnerIndex(countSignificantBytes(handle));
            handleRef.setHandle(handle);
            getItems().addItem(handleRef);
            if (source.getIndex() > 0) {
                getItems().addItem(handleRef);
            }
        }
        if (!StringUtils.isNullOrEmpty(source.getOwnerHandleString())) {
            long parentHandle = ValueConverter.parseInt64(source.getOwnerHandleString(), 16);
            HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.threeByte);
            handleRef.setOwnerIndex(countSignificantBytes(parentHandle));
            handleRef.setHandle(parentHandle);
            getItems().addItem(handleRef);
        }
    }

    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }
}
