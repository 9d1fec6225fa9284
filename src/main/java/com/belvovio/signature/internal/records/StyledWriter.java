/*
 * Extends the attribute-definition writer with a style handle and a compact alignment and text
 * section. collectHandles adds, after the inherited references, a five-byte reference to the first
 * StyleRecordWriter2 whose style name equals the definition's. writeExtra writes a flag byte in
 * which each set bit marks a value at its default. It then writes the alignment, thickness, height
 * and default string, writing each optional field only when its bit is clear.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.AttributeDefinition;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Iterator;

public class StyledWriter extends BaseStyleWriter {
    public StyledWriter(BitBuffer buffer, AttributeDefinition definition, Document2 document) {
        super(buffer, definition, document);
    }

    @Override
    public void collectHandles(DwgObjectCollection objects) {
        super.collectHandles(objects);
        ItemList2 styleWriters = objects.ofType(StyleRecordWriter2.class);
        // No style writers means no style reference is added.
        if(styleWriters.size() <= 0) {
            return;
        }

        Iterator iterator = styleWriters.getEnumerator();

        try {
            // Non-matching writers are skipped by continue; the first match adds one reference and
            // falls through to return, as does running out of writers.
            while(true) {
                if(iterator.hasNext()) {
                    StyleRecordWriter2 styleWriter = (StyleRecordWriter2)iterator.next();
                    if(!StringUtils.areEqual(styleWriter.getEntry2().getStyleName(), this.sourceElement.getStyleName())) {
                        continue;
                    }

                    HandleRef reference = new HandleRef();
                    reference.setType(ByteWidths.fiveByte);
                    reference.setOffset(this.computeHandleOffset(styleWriter.getObjectHandle()));
                    reference.setHandle(styleWriter.getObjectHandle());
                    // The style reference goes into the entities list, not the item list.
                    this.entities.addItem(reference);
                }

                return;
            }
        } finally {
            if(TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }

        }
    }

    @Override
    protected void writeExtra() {
        // Each flag bit marks a field left at its default; flagged fields are not written.
        byte flags = 0;
        if(0.0D == 0.0D) {
            // Bit 1 is always set because the test compares a constant with itself; no field below
            // depends on it.
            flags = (byte)(flags & 255 | 1);
        }

        if(this.sourceElement.getSecondAlignment().getX() == 0.0D && this.sourceElement.getSecondAlignment().getY() == 0.0D) {
            flags = (byte)(flags & 255 | 2);
        }

        if(this.sourceElement.getObliqueAngle() == 0.0D) {
            flags = (byte)(flags & 255 | 4);
        }

        if(this.sourceElement.getRotationAngle() == 0.0D) {
            flags = (byte)(flags & 255 | 8);
        }

        if(this.sourceElement.getScaleX() == 1.0D) {
            flags = (byte)(flags & 255 | 16);
        }

        if(this.sourceElement.getGenerationFlag() == 0) {
            flags = (byte)(flags & 255 | 32);
        }

        if(this.sourceElement.getHorizontalAlignment() == 0) {
            flags = (byte)(flags & 255 | 64);
        }

        if(this.sourceElement.getVerticalJustification() == 0) {
            flags = (byte)(flags & 255 | 128);
        }

        this.writeByte(flags);
        this.writeRawDouble(this.sourceElement.getFirstAlignment().getX());
        this.writeRawDouble(this.sourceElement.getFirstAlignment().getY());
        // With oblique angle 0, rotation 15, scale 1, second alignment (0,0) and the three int
        // fields 0, flags is 1+2+4+16+32+64+128 = 247, so rotation is the only gated value
        // written.
        if((flags & 255 & 2) == 0) {
            // Each second-alignment coordinate is written paired with the matching first-alignment
            // coordinate, X before Y.
            this.writeDoublePair(this.sourceElement.getSecondAlignment().getX(), this.sourceElement.getFirstAlignment().getX());
            this.writeDoublePair(this.sourceElement.getSecondAlignment().getY(), this.sourceElement.getFirstAlignment().getY());
        }

        // A newly constructed Point3D is written here, not a value taken from the definition.
        this.writePoint3DRecord(new Point3D());
        this.writeDoubleRecord(this.sourceElement.getThickness());
        if((flags & 255 & 4) == 0) {
            this.writeRawDouble(MathUtil.toRadians(this.sourceElement.getObliqueAngle()));
        }

        if((flags & 255 & 8) == 0) {
            this.writeRawDouble(MathUtil.toRadians(this.sourceElement.getRotationAngle()));
        }

        // Text height, the first alignment and the default string are written whatever the flags
        // say.
        this.writeRawDouble(this.sourceElement.getTextHeight());
        if((flags & 255 & 16) == 0) {
            this.writeRawDouble(this.sourceElement.getScaleX());
        }

        this.writeString(this.sourceElement.getDefaultString());
        if((flags & 255 & 32) == 0) {
            this.writeInt(this.sourceElement.getGenerationFlag());
        }

        if((flags & 255 & 64) == 0) {
            this.writeInt(this.sourceElement.getHorizontalAlignment());
        }

        if((flags & 255 & 128) == 0) {
            this.writeInt(this.sourceElement.getVerticalJustification());
        }

    }
}
