/*
 * Writes a viewport record: write emits the style image, a header-flags hook, a zero int, the
 * record's text and fixed zero fields, then the handle references collected by processReferences.
 * processReferences must run first; otherwise the list is empty and no references are written.
 * Each call appends to the list, so calling it twice writes the references twice.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.ViewportRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class TableRecordWriter3 extends DwgObject {
    private final ViewportRecord source;
    private ItemList2<HandleRef> dataItems;

    public TableRecordWriter3(BitBuffer stream, ViewportRecord source, Document2 document) {
        super(71, document);
        this.assignStream(stream);
        this.source = source;
        this.dataItems = new ItemList2<HandleRef>();
    }

    @Override
    public void write() {
        this.writeImage(this.source.getStyle());
        this.writeHeaderFlags();

        this.writeInt(0);
        // If converting the text value throws a RuntimeException, the empty string is kept and
        // written instead, and the record still completes.
        String text = StringUtils.empty;
        try {
            text = CharUtil.toText(this.source.getTextValue());
        } catch (RuntimeException ex) {
        }
        this.writeStringValue(text);

        this.writeBit(false);
        this.writeShort((short) 0);
        this.writeBit(false);
        this.writeBit(false);
        this.writeItems();
    }

    @Override
    public void processReferences(DwgObjectCollection r) {
        // An optional four-byte reference built from the hex handle string comes first. The four
        // references after it are added on every call, with only their type code set and every
        // other field left at HandleRef defaults.
        if (!StringUtils.isNullOrEmpty(this.source.getHandleString())) {
            final long handle = ValueConverter.parseInt64(this.source.getHandleString(), 16);
            final HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fourByte);
            item.setOwnerIndex(this.countSignificantBytes(handle));
            item.setHandle(handle);
            this.dataItems.addItem(item);
        }

        HandleRef item = new HandleRef();
        item.setTypeCode(ByteWidths.threeByte);
        this.dataItems.addItem(item);

        item = new HandleRef();
        item.setTypeCode(ByteWidths.fiveByte);
        this.dataItems.addItem(item);

        item = new HandleRef();
        item.setTypeCode(ByteWidths.fourByte);
        this.dataItems.addItem(item);

        item = new HandleRef();
        item.setTypeCode(ByteWidths.fiveByte);
        this.dataItems.addItem(item);
    }

    /**
     * Writes nothing here; SubTableRecordWriter puts one zero byte in this slot.
     */
    protected void writeHeaderFlags() {
    }

    @Override
    protected void writeItems() {
        Iterator iterator = this.dataItems.getEnumerator();
        try {
            while (iterator.hasNext()) {
                this.writeObject((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
