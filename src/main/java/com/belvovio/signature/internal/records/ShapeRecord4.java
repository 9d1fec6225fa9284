/*
 * Base writer for shape entities backed by a TableEntity. needsTail writes the fixed tail in
 * order: the insertion point, the setup and transform hooks that subclasses fill with scale data,
 * the rotation converted to radians, the extrusion direction, a bit for non-zero flags, and the
 * extra-flags hook. processReferences extends the inherited reference pass by linking the first
 * block writer whose block name matches the shape name, then calls writeExtras so subclasses can
 * add their references there. Text is written as ANSI.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.TableEntity;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Iterator;

public class ShapeRecord4 extends DwgEntityWriter {
    protected final TableEntity shape;

    public final TableEntity getShape() {
        return this.shape;
    }

    public ShapeRecord4(BitBuffer bitBuffer, TableEntity tableEntity, Document2 document2, int objectType) {
        super(bitBuffer, tableEntity, objectType, document2);
        this.shape = tableEntity;
    }

    @Override
    protected boolean needsTail() {
        writePoint3D(this.shape.getInsertionPoint());
        writeSetup();
        writeTransform();
        writeDouble(MathUtil.toRadians(this.shape.getRotationAngle()));
        writePoint3D(this.shape.getExtrusionDirection());
        // Only a zero flags value clears this bit; GroupShapeRecord writes its count only for
        // flags equal to 1.
        writeBit(this.shape.getFlags() != 0);
        writeExtraFlags();
        return true;
    }

    protected void writeSetup() {
    }

    protected void writeTransform() {
    }

    /**
     * Writes the grid as two ints, column count then row count, followed by the column and row
     * spacing doubles.
     */
    protected final void writeProperties() {
        writeInt(this.shape.getColumnCount());
        writeInt(this.shape.getRowCount());
        writeDouble(this.shape.getColumnSpacing());
        writeDouble(this.shape.getRowSpacing());
    }

    protected void writeExtraFlags() {
    }

    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        super.processReferences(dwgObjectCollection);
        if (!StringUtils.isNullOrEmpty(this.shape.getName())) {
            Iterator iterator = dwgObjectCollection.ofType(EntityBlockWriter.class).getIterator();
            try {
                while (iterator.hasNext()) {
                    EntityBlockWriter entityBlockWriter = (EntityBlockWriter) iterator.next();
                    // Only the first block writer with an equal name gets a five-byte reference
                    // and the loop stops there. No reference is added when nothing matches or the
                    // name is empty.
                    if (!StringUtils.areEqual(entityBlockWriter.getBlockRecord().getBlockName(), this.shape.getName())) {
                        continue;
                    }
                    HandleRef handleRef = new HandleRef();
                    handleRef.setTypeCode(ByteWidths.fiveByte);
                    handleRef.setOwnerIndex(countSignificantBytes(entityBlockWriter.getHandle()));
                    handleRef.setHandle(entityBlockWriter.getHandle());
                    this.entities.addItem(handleRef);
                    break;
                }
            } finally {
                if (TypeUtils.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        // Runs even when the name is empty, so subclass references are always gathered.
        writeExtras(dwgObjectCollection);
    }

    protected void writeExtras(DwgObjectCollection dwgObjectCollection) {
    }

    @Override
    public void writeText(String str) {
        writeAnsiText(str);
    }
}
