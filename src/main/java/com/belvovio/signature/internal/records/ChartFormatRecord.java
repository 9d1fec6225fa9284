/*
 * Extends the chart series writer for a TextEntity with one more fixed reference, a wider
 * background condition and sheet properties. processReferences adds a five-byte handle of 0 after
 * the inherited ones, and applyLayout writes the background block when bit 1, 2 or 16 of the fill
 * mode is set. applyBorders delegates to the static writeSheetProperties, which writes to
 * whichever writer it is given.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.TextEntity;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

import java.util.Iterator;

public class ChartFormatRecord extends ChartSeriesRecord {
    public ChartFormatRecord(BitBuffer bitBuffer, TextEntity textEntity, Document2 document) {
        super(bitBuffer, textEntity, document);
    }

    @Override
    public void processReferences(DwgObjectCollection collection) {
        super.processReferences(collection);
        // Added after the inherited references, so it is the last entry; handle and owner index
        // are both 0.
        HandleRef handleRef = new HandleRef();
        handleRef.setTypeCode(ByteWidths.fiveByte);
        handleRef.setOwnerIndex(0);
        handleRef.setHandle(0L);
        entities.addItem(handleRef);
    }

    @Override
    protected void applyLayout() {
        this.writeInt(textBlock.getBackgroundFillMode());
        // Unlike ColumnInfoRecord, bit 16 also counts here: a mode of 16 writes the three fields
        // below, while a mode of 4 writes only the mode.
        if ((textBlock.getBackgroundFillMode() & 1) == 1
                || (textBlock.getBackgroundFillMode() & 2) == 2
                || (textBlock.getBackgroundFillMode() & 16) == 16) {
            // Null scale or alignment values are written as 0.
            this.writeDouble(NullCoalescer.<Double>coalesce(textBlock.getBackgroundScale(), 0.0));
            this.writeRecordShort((int) textBlock.getSpacingCode());
            this.writeInt(NullCoalescer.<Integer>coalesce(textBlock.getAlignmentCode(), 0));
        }
    }

    @Override
    protected void applyBorders() {
        writeSheetProperties(textBlock, this);
    }

    static void writeSheetProperties(TextEntity Entity, DwgEntityWriter DwgEntityWriter) {
        DwgEntityWriter.writeBit(Entity.isFlagB());
        // A clear flag ends the output after that single bit.
        if (!Entity.isFlagB()) {
            return;
        }

        DwgEntityWriter.writeInt(Entity.getVersion());
        DwgEntityWriter.writeBit(Entity.isFlagA());
        DwgEntityWriter.writeInt(Entity.getAttachmentPoint());
        DwgEntityWriter.writePoint3D(Entity.getPlaneNormal());
        DwgEntityWriter.writePoint3D(Entity.getTextDirection());
        DwgEntityWriter.writeDouble(Entity.getLineSpacingFactor());
        DwgEntityWriter.writeDouble(Entity.getDimensionScale());
        Double heightFactor = Entity.getHeightFactor();
        // A missing height factor is written as 0.0.
        if (null == heightFactor) {
            heightFactor = new Double(0.0);
        }
        DwgEntityWriter.writeDouble(heightFactor);
        DwgEntityWriter.writeDouble(Entity.getSecondaryScale());
        DwgEntityWriter.writeInt(Entity.getColumnCount());

        // With no columns the output stops after the column count.
        if (Entity.getColumnCount() == 0) {
            return;
        }

        DwgEntityWriter.writeInt((int) Entity.getColumnEntryCount());
        DwgEntityWriter.writeDouble(Entity.getColumnWidth());
        DwgEntityWriter.writeDouble(Entity.getColumnGutter());
        // Each column flag is reduced to one bit through shortToBoolean.
        DwgEntityWriter.writeBit(ValueConverter.shortToBoolean(Short.valueOf(Entity.getColumnFlags1())));
        DwgEntityWriter.writeBit(ValueConverter.shortToBoolean(Short.valueOf(Entity.getColumnFlags2())));

        // Widths are written only for exactly two columns with the first flag 0; for example three
        // columns, or a first flag of 1, write no widths.
        if (Entity.getColumnFlags1() == 0 && Entity.getColumnCount() == 2) {
            Iterator IEnumerator2 = Entity.getTextWidths().iterator();
            try {
                while (IEnumerator2.hasNext()) {
                    DwgEntityWriter.writeDouble(TypeUtils.<Double>castTo(IEnumerator2.next(), double.class));
                }
            } finally {
                if (TypeUtils.isInstanceOf(IEnumerator2, Disposable.class)) {
                    ((Disposable) IEnumerator2).dispose();
                }
            }
        }
    }
}
