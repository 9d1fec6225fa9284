/*
 * Serializes a DictionaryVariableEntity as an object record with code 86. processReferences needs
 * to run before write; otherwise the record ends with no handles. It parses the entity's
 * hexadecimal handle text into HandleRef entries held in items, and writeHandles emits them at the
 * end of write. write fixes the field order: position, lead hook, index value, mid hook, a false
 * flag, the schema number byte, the value text, then handles. Subclasses change the output only
 * through the two empty hooks and the text and handle overrides.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.DictionaryVariableEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class FillFormatConverter extends DwgObject {
    private DictionaryVariableEntity entity;

    final DictionaryVariableEntity getEntity() {
        return entity;
    }

    final void setEntity(DictionaryVariableEntity value) {
        entity = value;
    }

    /**
     * Filled only by processReferences and read only by writeHandles; the list is never cleared,
     * so a second processReferences call appends duplicates.
     */
    private final ItemList2<HandleRef> items;

    public FillFormatConverter(BitBuffer stream, DictionaryVariableEntity entity, Document2 document) {
        super(86, document);
        assignStream(stream);
        setEntity(entity);
        items = new ItemList2<HandleRef>();
    }

    /**
     * Empty hook that subclasses override to insert fields right after the position is set; by
     * default it writes nothing.
     */
    protected void writeLeadFields() {
    }

    /**
     * Empty hook that subclasses override to insert fields between the index value and the false
     * flag.
     */
    protected void writeMidFields() {
    }

    @Override
    public void write() {
        setPosition(getEntity().getHandleValue());
        writeLeadFields();
        writeBits(getEntity().getIndexValue());
        writeMidFields();
        getBitWriter().writeFlag(false);
        // The cast keeps only the low eight bits of the schema number.
        writeByte((byte) getEntity().getObjectSchemaNumber());
        // writeText dispatches virtually, so subclasses such as FlaggedDictionaryWriter can change
        // how the value string is encoded.
        writeText(getEntity().getValue());
        writeHandles();
    }

    @Override
    public void processReferences(DwgObjectCollection doc) {
        // A null or empty handle text adds no references, which leaves the handle section empty.
        if (!StringUtils.isNullOrEmpty(getEntity().getHandleText())) {
            // The text is parsed as base 16, so "1F" gives 31; the result of countSignificantBytes
            // on that value is stored as the owner index.
            long value = ValueConverter.parseInt64(getEntity().getHandleText(), 16);
            HandleRef href = new HandleRef();
            href.setTypeCode(ByteWidths.fourByte);
            href.setOwnerIndex(countSignificantBytes(value));
            href.setHandle(value);
            items.addItem(href);
            // A positive index value adds the same reference object a second time, so the handle
            // is written twice.
            if (getEntity().getIndexValue() > 0) {
                items.addItem(href);
            }
        }
    }

    @Override
    public void writeText(String text) {
        writeStringValue(text);
    }

    @Override
    protected void writeHandles() {
        Iterator<HandleRef> iterator = items.getEnumerator();
        try {
            while (iterator.hasNext()) {
                writeHandleRef(iterator.next());
            }
        } finally {
            // The iterator is disposed only when it implements Disposable; the finally block runs
            // even if writing a handle throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
