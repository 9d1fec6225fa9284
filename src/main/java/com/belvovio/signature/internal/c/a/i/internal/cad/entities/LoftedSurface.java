/*
 * Models a lofted surface as a modeler geometry entity that owns a list of cross-section values
 * and a fixed set of coded parameters. The constructor registers one short, four double and eight
 * boolean parameters with this object through the parameter factory and keeps each one in a field,
 * and the accessors can swap those fields. Writing emits object data, entity data, the subclass
 * marker, every cross section under code 40, then the fields in code order and finally the
 * attributes.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.cad.drawing.core.system.IDisposable;
import com.belvovio.signature.internal.cad.drawing.core.system.collections.Generic.List;

import java.util.Iterator;

/// <summary>
/// Lofted surface entity.
/// </summary>
public class LoftedSurface extends ModelerGeometryEntity {
    /**
     * Filled only from outside through the getter or setter; no method in this class adds to it.
     */
    private List<DoubleParameter> crossSections;
    private BooleanParameter closedInU;
    private BooleanParameter closedInV;
    private BooleanParameter solid;
    private BooleanParameter planar;
    private BooleanParameter ruled;
    private BooleanParameter closed;

    /**
     * Four double parameters, codes 41 to 44, each registered and written on its own.
     */
    private DoubleParameter startDraftAngle;
    private DoubleParameter endDraftAngle;
    private DoubleParameter startMagnitude;
    private DoubleParameter endMagnitude;

    /**
     * A short parameter under code 70, unlike the boolean and double fields around it.
     */
    private ShortParameter surfaceRef;
    private BooleanParameter linear;
    private BooleanParameter smooth;

    public LoftedSurface() {
        setTypeId(58);

        crossSections = new List<DoubleParameter>(16);

        // The registration order here, 70, then 41 to 44, then 290 to 297, matches the order in
        // which writeTo emits the fields.
        surfaceRef = (ShortParameter) ParameterFactory.addParameter(70, this, "AcDbLoftedSurface");
        startDraftAngle = (DoubleParameter) ParameterFactory.addParameter(41, this, "AcDbLoftedSurface");
        endDraftAngle = (DoubleParameter) ParameterFactory.addParameter(42, this, "AcDbLoftedSurface");
        startMagnitude = (DoubleParameter) ParameterFactory.addParameter(43, this, "AcDbLoftedSurface");
        endMagnitude = (DoubleParameter) ParameterFactory.addParameter(44, this, "AcDbLoftedSurface");
        closedInU = (BooleanParameter) ParameterFactory.addParameter(290, this, "AcDbLoftedSurface");
        closedInV = (BooleanParameter) ParameterFactory.addParameter(291, this, "AcDbLoftedSurface");
        solid = (BooleanParameter) ParameterFactory.addParameter(292, this, "AcDbLoftedSurface");
        planar = (BooleanParameter) ParameterFactory.addParameter(293, this, "AcDbLoftedSurface");
        linear = (BooleanParameter) ParameterFactory.addParameter(294, this, "AcDbLoftedSurface");
        ruled = (BooleanParameter) ParameterFactory.addParameter(295, this, "AcDbLoftedSurface");
        closed = (BooleanParameter) ParameterFactory.addParameter(296, this, "AcDbLoftedSurface");
        smooth = (BooleanParameter) ParameterFactory.addParameter(297, this, "AcDbLoftedSurface");
    }

    public final BooleanParameter getSolid() {
        return solid;
    }

    /**
     * Setters in this class only replace the field; the new parameter is not registered through
     * the factory, but writeTo still writes whatever the field holds.
     */
    public final void setSolid(BooleanParameter value) {
        solid = value;
    }

    public final BooleanParameter getClosedInU() {
        return closedInU;
    }

    public final void setClosedInU(BooleanParameter value) {
        closedInU = value;
    }

    public final BooleanParameter getLinear() {
        return linear;
    }

    public final void setLinear(BooleanParameter value) {
        linear = value;
    }

    public final DoubleParameter getEndDraftAngle() {
        return endDraftAngle;
    }

    public final void setEndDraftAngle(DoubleParameter value) {
        endDraftAngle = value;
    }

    public final DoubleParameter getEndMagnitude() {
        return endMagnitude;
    }

    public final void setEndMagnitude(DoubleParameter value) {
        endMagnitude = value;
    }

    public final BooleanParameter getClosedInV() {
        return closedInV;
    }

    public final void setClosedInV(BooleanParameter value) {
        closedInV = value;
    }

    public final ShortParameter getSurfaceRef() {
        return surfaceRef;
    }

    public final void setSurfaceRef(ShortParameter value) {
        surfaceRef = value;
    }

    public final BooleanParameter getClosed() {
        return closed;
    }

    public final void setClosed(BooleanParameter value) {
        closed = value;
    }

    public final BooleanParameter getPlanar() {
        return planar;
    }

    public final void setPlanar(BooleanParameter value) {
        planar = value;
    }

    public final BooleanParameter getRuled() {
        return ruled;
    }

    public final void setRuled(BooleanParameter value) {
        ruled = value;
    }

    public final DoubleParameter getStartDraftAngle() {
        return startDraftAngle;
    }

    public final void setStartDraftAngle(DoubleParameter value) {
        startDraftAngle = value;
    }

    public final DoubleParameter getStartMagnitude() {
        return startMagnitude;
    }

    public final void setStartMagnitude(DoubleParameter value) {
        startMagnitude = value;
    }

    /**
     * Returns the live list, so callers who add to it change what writeTo emits.
     */
    public final List<DoubleParameter> getCrossSections() {
        return crossSections;
    }

    public final void setCrossSections(List<DoubleParameter> value) {
        crossSections = value;
    }

    public final BooleanParameter getSmooth() {
        return smooth;
    }

    public final void setSmooth(BooleanParameter value) {
        smooth = value;
    }

    @Override
    public int getDxfType() {
        // A separate value from the type id 58 set in the constructor.
        return 536;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }

    /// <summary>
    /// Writes the object to a <see cref="DxfWriter"/>.
    /// </summary>
    /// <param name="writer">The <see cref="DxfWriter"/>.</param>
    @Override
    public void writeTo(DxfWriter writer, StreamContainer container) {
        // Object data and then entity data come before the AcDbLoftedSurface marker, so the
        // surface codes follow both common blocks.
        writeObjectData(writer, container);

        writeEntityData(writer, container);

        writer.writeText(container, "100", "AcDbLoftedSurface");
        // Each cross section is written under code 40 in list order, and an empty list writes
        // none. The list must not be null, because iterator() is called on it directly.
        Iterator iterator = this.crossSections.iterator();
        // The finally block disposes the iterator when it is disposable, even if a write throws
        // partway through.
        try {
            while (iterator.hasNext()) {
                // Elements come from a raw iterator and are cast to DoubleParameter here, with no
                // compile-time check.
                DoubleParameter crossSection = (DoubleParameter) iterator.next();
                writer.writeCodeParameter(container, IntParser.format(40), crossSection);
            }
        } finally {
            // the iterator may hold resources that must be released
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }


        // Code 70 comes first, then the four doubles 41 to 44.
        writer.writeParameter(container, surfaceRef);

        writer.writeParameter(container, startDraftAngle);
        writer.writeParameter(container, endDraftAngle);
        writer.writeParameter(container, startMagnitude);
        writer.writeParameter(container, endMagnitude);

        // Booleans are written by code, 290 to 297, so linear (294) comes before ruled (295)
        // although the fields are declared the other way round.
        writer.writeParameter(container, closedInU);
        writer.writeParameter(container, closedInV);
        writer.writeParameter(container, solid);
        writer.writeParameter(container, planar);
        writer.writeParameter(container, linear);
        writer.writeParameter(container, ruled);
        writer.writeParameter(container, closed);
        writer.writeParameter(container, smooth);
        // Attributes close the record, after every surface code.
        writer.writeAttributes(container, getAttributeFactory());
    }
}
