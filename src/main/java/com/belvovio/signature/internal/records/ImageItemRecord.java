/*
 * Serializes an underlay entity into the bit stream as an entity record. needsTail writes its
 * geometry, scale, display bytes and point list. processReferences is run against the collection
 * of all records and appends a handle to the underlay definition record when one resolves.
 * writeItems then writes every collected handle in insertion order. TaggedImageItemRecord reuses
 * this sequence and wraps it in header and finishing steps.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.bundled.vendor.cad.model.drawing.entities.Point2D;
import com.belvovio.signature.internal.cad.entities.UnderlayEntity;

import java.util.Iterator;

public class ImageItemRecord extends DwgEntityWriter {
    private final UnderlayEntity source;

    public ImageItemRecord(BitBuffer stream, UnderlayEntity source, int code, Document2 drawing) {
        super(stream, source, code, drawing);
        this.source = source;
    }

    @Override
    protected boolean needsTail() {
        // Position comes first, then insertion point, each as a 3D point; the record layout fixes
        // this order and readers depend on it.
        writePoint3D(source.getPosition());
        writePoint3D(source.getInsertionPoint());

        // The angle is held in degrees on the entity and written in radians, e.g. 90 becomes about
        // 1.5708.
        writeDouble(MathUtil.toRadians(source.getRotationAngle()));
        writeDouble(source.getScaleX());
        writeDouble(source.getScaleY());
        writeDouble(source.getScaleZ());

        // Each value is narrowed to one byte, so only its low eight bits survive, e.g. 300 is
        // written as 44.
        writeByte((byte) source.getFlags());
        writeByte((byte) source.getContrast());
        writeByte((byte) source.getFade());

        // The count precedes the points so a reader knows how many coordinate pairs follow; with
        // no points only the count is written.
        writeInt(source.getPoints().size());
        Iterator iterator = source.getPoints().enumerate();
        try {
            while (iterator.hasNext()) {
                writePointCoords((Point2D) iterator.next());
            }
        } finally {
            // Disposal sits in finally so the iterator is released even if writing a point throws.
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection list) {
        super.processReferences(list);

        // The definition id is a hexadecimal string; when it is null or empty no link is added at
        // all.
        if (!StringUtils.isNullOrEmpty(source.getAcDbUnderlayDefinitionObjectId())) {
            final long handle = ValueConverter.parseInt64(source.getAcDbUnderlayDefinitionObjectId(), 16);
            // A link is added only when the handle resolves to an ItemListRecord2; a handle naming
            // another record type, or nothing, is ignored.
            final ItemListRecord2 entity = TypeUtils.tryCast(list.getByHandle(handle), ItemListRecord2.class);
            if (entity != null) {
                final HandleRef link = new HandleRef();
                link.setTypeCode(ByteWidths.fiveByte);
                link.setOwnerIndex(countSignificantBytes(handle));
                link.setHandle(handle);
                // Goes into the inherited entities list, which writeItems writes after the tail.
                entities.addItem(link);
            }
        }
    }

    @Override
    protected void writeItems() {
        Iterator iterator = entities.enumerate();
        try {
            while (iterator.hasNext()) {
                writeHandle((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void writeText(final String text) {
        // Plain string encoding; TaggedImageItemRecord overrides this to use writeStringTo.
        writeStringValue(text);
    }
}
