/*
 * Serializes a CffStringIndex with the code 92. processReferences adds up to two handle references
 * parsed from hexadecimal strings, and needsTail writes the anchor geometry, flags and point list
 * and then returns true. writeFlag is an empty hook here, so subclasses decide whether the flag is
 * written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.data.drawing.entities.CffStringIndex;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class ShapeAnchorRecord extends DwgEntityWriter {
    /**
     * Shape being written; read by both processReferences and needsTail.
     */
    protected final CffStringIndex shapeData;

    public ShapeAnchorRecord(BitBuffer bitBuffer, CffStringIndex shapeData, Document2 document) {
        super(bitBuffer, shapeData, 92, document);
        this.shapeData = shapeData;
    }

    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        // Inherited references come first, so handles A and B follow them in entities.
        super.processReferences(dwgObjectCollection);

        if (!StringUtils.isNullOrEmpty(this.shapeData.getShapeHandleA())) {
            // Parsed as base 16, so "2F" gives 47; unlike the chart records, the collection is not
            // consulted and no existing entry is checked.
            long handleValue = ValueConverter.parseInt64(this.shapeData.getShapeHandleA(), 16);
            HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fiveByte);
            handleRef.setOwnerIndex(this.countSignificantBytes(handleValue));
            handleRef.setHandle(handleValue);

            this.entities.addItem(handleRef);
        }

        if (!StringUtils.isNullOrEmpty(this.shapeData.getShapeHandleB())) {
            long handleValue = ValueConverter.parseInt64(this.shapeData.getShapeHandleB(), 16);
            HandleRef handleRef = new HandleRef();
            // Handle B uses the three-byte code where handle A uses the five-byte one.
            handleRef.setTypeCode(ByteWidths.threeByte);
            handleRef.setOwnerIndex(this.countSignificantBytes(handleValue));
            handleRef.setHandle(handleValue);
            this.entities.addItem(handleRef);
        }
    }

    @Override
    public void writeText(String s) {
        this.writeStringValue(s);
    }

    @Override
    protected boolean needsTail() {
        this.writeInt(0);
        this.writePoint3D(this.shapeData.getOrigin());
        this.writePoint3D(this.shapeData.getXAxis());
        this.writePoint3D(this.shapeData.getYAxis());
        this.writeFloat(this.shapeData.getWidthValue());
        this.writeFloat(this.shapeData.getHeightValue());
        this.writeInt(this.shapeData.getShapeFlags());
        // Text flags collapse to one bit: any nonzero value writes true.
        this.writeBit(this.shapeData.getTextFlags() != 0);
        this.writeByte((byte) this.shapeData.getByteA());
        this.writeByte((byte) this.shapeData.getByteB());
        this.writeByte((byte) this.shapeData.index);
        // Hook call; nothing is written here unless a subclass overrides writeFlag.
        this.writeFlag(false);
        this.writeInt(this.shapeData.getItemCount());


        // With an item count of 1 no list size is written, only two coordinate pairs, and the
        // appended copy stays in the shape's point list after writing.
        if (this.shapeData.getItemCount() == 1) {
            // A single point is written twice; it is appended so that index 1 exists.
            Point2D2 point2D = this.shapeData.getPointList().get_Item(0);
            this.writePointCoords(point2D);
            this.shapeData.getPointList().addItem(point2D);
            point2D = this.shapeData.getPointList().get_Item(1);
            this.writePointCoords(point2D);
        } else {
            // Otherwise the actual list size is written before the points, for example 3 followed
            // by three coordinate pairs.
            this.writeInt(this.shapeData.getPointList().size());


            Iterator IEnumerator = this.shapeData.getPointList().iterator();
            try {
                while (IEnumerator.hasNext()) {
                    Point2D2 point2d = (Point2D2) IEnumerator.next();
                    this.writePointCoords(point2d);
                }
            } finally {
                if (TypeUtils.isInstanceOf(IEnumerator, Disposable.class)) {
                    ((Disposable) IEnumerator).dispose();
                }
            }

        }

        // Always true, once the tail has been written.
        return true;
    }

    /**
     * Empty hook called once from needsTail; ShapeAnchorTextRecord writes the flag as a bit.
     */
    protected void writeFlag(boolean flag) {

    }
}
