/*
 * Serializes an AngularDimension after the inherited text-element fields. It writes the insertion
 * position, the offset's X and Y as floats, three definition points and then the definition point,
 * with code 24. The layout index is the dimension type with bits 0 and 1 cleared.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.AngularDimension;

/**
 * Writes the data for angular dimension objects.
 */
public class ScanRegion extends TextElement {
///#region Fields

    private final AngularDimension angularDimension;

///#endregion

///#region Constructors

    public ScanRegion(BitBuffer stream, AngularDimension entity, Document2 document) {
        super(stream, entity, document, 24);
        this.angularDimension = entity;
    }

///#endregion

///#region Methods

    @Override
    protected boolean writeFields() {
        super.writeFields();

        writePosition(angularDimension.getInsertionPoint());

        // The offset is stored as two single-precision floats rather than a 3D point, so only X
        // and Y are kept.
        writeFloat(angularDimension.getOffset().getX());
        writeFloat(angularDimension.getOffset().getY());
        
        // The three numbered definition points come first, and the plain definition point is
        // written last.
        writePoint3D(angularDimension.getFirstDefinitionPoint());
        writePoint3D(angularDimension.getSecondDefinitionPoint());
        writePoint3D(angularDimension.getThirdDefinitionPoint());

        writePoint3D(angularDimension.getDefinitionPoint());
        return true;
    }

    @Override
    protected void prepareLayout() {
        // This is the same mask as in RadialDimensionElement; for example, 6 becomes 4 and 0x21
        // becomes 0x20.
        index = angularDimension.getDimensionType() & 0xFFFC;
    }

///#endregion
}
