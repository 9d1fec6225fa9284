/*
 * Serializes a BackgroundRecord as a record built with type code 0x7d. write emits the style
 * image, the index and the count, then the handle references. processReferences fills the
 * reference list from two hexadecimal strings, the text and the image name, so it has to run
 * before write. References from the text come first, each with the four-byte type code, followed
 * by at most one image reference with the five-byte type code.
 */
package com.belvovio.signature.internal.annotations;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.records.DwgObject;
import com.belvovio.signature.internal.records.DwgObjectCollection;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.BackgroundRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class ShapeAnnotationWriter extends DwgObject {

    private final BackgroundRecord annotation;

    public ShapeAnnotationWriter(BitBuffer stream, BackgroundRecord annotation, Document2 document) {
        super(0x7d, document);
        assignStream(stream);
        this.annotation = annotation;
        // The list starts empty and is filled only by processReferences.
        setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write() {
        writeImage(annotation.getStyle());
        // The reactor count is cleared before the index is written, and the ready and secondary
        // flags are set after it.
        getReactors().setCount(0);
        writeInt(annotation.getIndex());
        getReactors().setReady(true);
        getReactors().setFlagSecondary(false);
        writeInt(annotation.getCount());
        writeItems();
    }

    @Override
    public void processReferences(DwgObjectCollection r) {
        // Null or empty text adds no text reference. Otherwise the text is parsed in base 16, so
        // "FF" gives handle 255.
        if (!StringUtils.isNullOrEmpty(annotation.getText())) {
            long n = ValueConverter.parseInt64(annotation.getText(), 16);
            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fourByte);
            // The owner index stores the countSignificantBytes result for the handle.
            item.setOwnerIndex(countSignificantBytes(n));
            item.setHandle(n);
            getItems().addItem(item);
            // A positive index appends the same HandleRef a second time, so it is written twice.
            if (annotation.getIndex() > 0) {
                getItems().addItem(item);
            }
        }
        // The image name is handled independently: it is parsed in base 16 and added once with the
        // five-byte type code, after any text references.
        if (!StringUtils.isNullOrEmpty(annotation.getImageName())) {
            long n = ValueConverter.parseInt64(annotation.getImageName(), 16);
            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fiveByte);
            item.setOwnerIndex(countSignificantBytes(n));
            item.setHandle(n);
            getItems().addItem(item);
        }
    }

    private ItemList2<HandleRef> items;

    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    @Override
    protected void writeItems() {
        Iterator en = getItems().getEnumerator();
        try {
            while (en.hasNext()) {
                writeObject((HandleRef) en.next());
            }
        } finally {
            // The iterator is disposed when it is Disposable, even if writing an item throws.
            if (TypeUtils.isAssignable(en, Disposable.class)) {
                ((Disposable) en).dispose();
            }
        }
    }

}
