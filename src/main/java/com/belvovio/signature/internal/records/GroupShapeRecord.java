/*
 * Shape writer that adds, on top of the compressed scale encoding of ScaledShapeRecord, a handle
 * reference for each child entity and a child count. writeExtras runs at the end of
 * processReferences: it adds a three-byte reference per child to the entity list and counts the
 * non-text children. writeExtraFlags later writes that count, but only when the shape flags equal
 * 1. processReferences must therefore run before write, or the count is written as 0.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.entities.TableEntity;
import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.TextEntity;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

import java.util.Iterator;

public class GroupShapeRecord extends ScaledShapeRecord {
    // Number of children that are not text entities
    private int count;

    public GroupShapeRecord(BitBuffer bitBuffer, TableEntity tableEntity, Document2 document2) {
        this(bitBuffer, tableEntity, document2, 7);
    }

    public GroupShapeRecord(BitBuffer bitBuffer, TableEntity tableEntity, Document2 document2, int objectType) {
        super(bitBuffer, tableEntity, document2, objectType);
    }

    @Override
    protected void writeExtraFlags() {
        // Any other flag value writes no count, including other non-zero values that still set the
        // flags bit in the tail.
        if (this.shape.getFlags() == 1) {
            writeInt(this.count);
        }
    }

    @Override
    protected void writeExtras(DwgObjectCollection dwgObjectCollection) {
        Iterator iterator = this.shape.getChildren().getIterator();
        try {
            while (iterator.hasNext()) {
                CadEntity cadEntity = (CadEntity) iterator.next();
                // Text children still get a reference below and are only left out of the count.
                // The count is never reset, so a second processReferences call doubles it.
                if ((TextEntity) TypeUtils.as(cadEntity, TextEntity.class) == null) {
                    this.count++;
                }
                long handle = ValueConverter.toInt64(cadEntity.getObjectHandle(), 16);
                HandleRef handleRef = new HandleRef();
                handleRef.setTypeCode(ByteWidths.threeByte);
                handleRef.setOwnerIndex(countSignificantBytes(handle));
                handleRef.setHandle(handle);
                this.entities.addItem(handleRef);
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
