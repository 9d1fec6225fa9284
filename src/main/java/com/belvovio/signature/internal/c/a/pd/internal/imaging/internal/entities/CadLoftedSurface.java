/*
 * Models a lofted surface entity: a list of section values, a flags value, start and end draft
 * angles and magnitudes, and eight BinaryValue properties, all created under the subclass name
 * AcDbLoftedSurface. Getters and setters hand out and replace the live property objects, accept
 * passes the entity to a DwgVisitor, and write serialises it after the common entity and surface
 * data. Because write reads the fields directly, whatever a setter, or a caller editing a returned
 * object, leaves in them is what gets written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;

import java.util.Iterator;

public class CadLoftedSurface extends CadSurfaceEntity {
    /**
     * Section values are written under group code 40, one entry each, in list order; an empty list
     * writes no code 40 entries.
     */
    private ObjectList<DoubleProperty> sections;
    private CadHandleValue flags;
    private DoubleProperty startDraftMagnitude;
    private DoubleProperty startDraftAngle;
    private DoubleProperty endDraftMagnitude;
    private DoubleProperty endDraftAngle;
    private BinaryValue isClosedInU;
    private BinaryValue isClosedInV;
    private BinaryValue isSolid;
    private BinaryValue isRuled;
    private BinaryValue isClosedSection;
    private BinaryValue isVirtual;
    private BinaryValue isCapped;
    private BinaryValue isNormalAligned;

    /**
     * Group codes come from the factory calls: flags 70, start and end draft angle 41 and 42,
     * start and end draft magnitude 43 and 44, and the eight binary values 290 to 297 in
     * declaration order. Each of these is tied to this entity under AcDbLoftedSurface, while
     * sections is only created here, with no register call.
     */
    public CadLoftedSurface() {
        this.setEntityType(58);
        this.sections = new ObjectList(16);
        this.flags = (CadHandleValue) ObjectFactory.create(70, this, "AcDbLoftedSurface");
        this.startDraftAngle = (DoubleProperty) ObjectFactory.create(41, this, "AcDbLoftedSurface");
        this.endDraftAngle = (DoubleProperty) ObjectFactory.create(42, this, "AcDbLoftedSurface");
        this.startDraftMagnitude = (DoubleProperty) ObjectFactory.create(43, this, "AcDbLoftedSurface");
        this.endDraftMagnitude = (DoubleProperty) ObjectFactory.create(44, this, "AcDbLoftedSurface");
        this.isClosedInU = (BinaryValue) ObjectFactory.create(290, this, "AcDbLoftedSurface");
        this.isClosedInV = (BinaryValue) ObjectFactory.create(291, this, "AcDbLoftedSurface");
        this.isSolid = (BinaryValue) ObjectFactory.create(292, this, "AcDbLoftedSurface");
        this.isRuled = (BinaryValue) ObjectFactory.create(293, this, "AcDbLoftedSurface");
        this.isClosedSection = (BinaryValue) ObjectFactory.create(294, this, "AcDbLoftedSurface");
        this.isVirtual = (BinaryValue) ObjectFactory.create(295, this, "AcDbLoftedSurface");
        this.isCapped = (BinaryValue) ObjectFactory.create(296, this, "AcDbLoftedSurface");
        this.isNormalAligned = (BinaryValue) ObjectFactory.create(297, this, "AcDbLoftedSurface");
    }

    public final BinaryValue getIsSolid() {
        return this.isSolid;
    }

    public final void setIsSolid(BinaryValue value) {
        this.isSolid = value;
    }

    public final BinaryValue getIsClosedInU() {
        return this.isClosedInU;
    }

    public final void setIsClosedInU(BinaryValue value) {
        this.isClosedInU = value;
    }

    public final BinaryValue getIsClosedSection() {
        return this.isClosedSection;
    }

    public final void setIsClosedSection(BinaryValue value) {
        this.isClosedSection = value;
    }

    public final DoubleProperty getStartDraftAngle() {
        return this.startDraftAngle;
    }

    public final void setStartDraftAngle(DoubleProperty value) {
        this.startDraftAngle = value;
    }

    public final DoubleProperty getEndDraftAngle() {
        return this.endDraftAngle;
    }

    public final void setEndDraftAngle(DoubleProperty value) {
        this.endDraftAngle = value;
    }

    public final BinaryValue getIsClosedInV() {
        return this.isClosedInV;
    }

    public final void setIsClosedInV(BinaryValue value) {
        this.isClosedInV = value;
    }

    public final CadHandleValue getFlags() {
        return this.flags;
    }

    public final void setFlags(CadHandleValue value) {
        this.flags = value;
    }

    public final BinaryValue getIsCapped() {
        return this.isCapped;
    }

    public final void setIsCapped(BinaryValue value) {
        this.isCapped = value;
    }

    public final BinaryValue getIsRuled() {
        return this.isRuled;
    }

    public final void setIsRuled(BinaryValue value) {
        this.isRuled = value;
    }

    public final BinaryValue getIsVirtual() {
        return this.isVirtual;
    }

    public final void setIsVirtual(BinaryValue value) {
        this.isVirtual = value;
    }

    public final DoubleProperty getStartDraftMagnitude() {
        return this.startDraftMagnitude;
    }

    public final void setStartDraftMagnitude(DoubleProperty value) {
        this.startDraftMagnitude = value;
    }

    public final DoubleProperty getEndDraftMagnitude() {
        return this.endDraftMagnitude;
    }

    public final void setEndDraftMagnitude(DoubleProperty value) {
        this.endDraftMagnitude = value;
    }

    /**
     * Returns the live list, so sections added through it appear in the next write without calling
     * setSections.
     */
    public final ObjectList<DoubleProperty> getSections() {
        return this.sections;
    }

    /**
     * Replaces the list object itself; write iterates whichever list is set at the moment it runs.
     */
    public final void setSections(ObjectList<DoubleProperty> value) {
        this.sections = value;
    }

    public final BinaryValue getIsNormalAligned() {
        return this.isNormalAligned;
    }

    public final void setIsNormalAligned(BinaryValue value) {
        this.isNormalAligned = value;
    }

    @Override
    public int getEntityCode() {
        return 536;
    }


    @Override
    public void accept(DwgVisitor visitor) {
        visitor.visit(this);
    }


    @Override
    public void write(DxfWriter writer, DataWriter binaryWriter) {
        this.writeEntityCommon(writer, binaryWriter);
        this.writeSurfaceCommon(writer, binaryWriter);
        writer.writeSubclassMarker(binaryWriter, "100", "AcDbLoftedSurface");
        Iterator iterator = this.sections.iterator();

        // The finally block disposes the iterator only when it implements Disposable, and does so
        // even if a write throws part way through the sections.
        try {
            while (iterator.hasNext()) {
                DoubleProperty section = (DoubleProperty) iterator.next();
                writer.writeEntry(binaryWriter, IntFormatter.formatGroupCode(40), section);
            }
        } finally {
            // Release the iterator when it holds resources
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // No group code is passed here, unlike the sections loop, which supplies 40 explicitly for
        // each entry.
        writer.writeValue(binaryWriter, this.flags);
        writer.writeValue(binaryWriter, this.startDraftAngle);
        writer.writeValue(binaryWriter, this.endDraftAngle);
        writer.writeValue(binaryWriter, this.startDraftMagnitude);
        writer.writeValue(binaryWriter, this.endDraftMagnitude);
        writer.writeValue(binaryWriter, this.isClosedInU);
        writer.writeValue(binaryWriter, this.isClosedInV);
        writer.writeValue(binaryWriter, this.isSolid);
        writer.writeValue(binaryWriter, this.isRuled);
        writer.writeValue(binaryWriter, this.isClosedSection);
        writer.writeValue(binaryWriter, this.isVirtual);
        writer.writeValue(binaryWriter, this.isCapped);
        writer.writeValue(binaryWriter, this.isNormalAligned);
        // Extended data comes last, after every AcDbLoftedSurface entry.
        writer.writeExtendedData(binaryWriter, this.getExtendedData());
    }
}
