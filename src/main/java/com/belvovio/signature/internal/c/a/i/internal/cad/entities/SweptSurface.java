/*
 * Represents a swept surface entity and writes it as DXF data under the AcDbSweptSurface subclass.
 * The constructor creates every parameter with its group code and starts both binary payloads as
 * empty arrays. Each getter returns the live object that writeTo later reads, while each setter
 * swaps in a replacement. writeTo first emits base-class output through writeCommon and
 * writeTrailer, then the subclass marker. It then writes counts, payloads, four value lists,
 * tolerances, flags and the extrusion vector in a fixed order that a reader of the output must
 * follow.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.parameters.BinaryParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.lists.DoubleList;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/// <summary>
/// Swept surface
/// </summary>
public class SweptSurface extends ModelerGeometryEntity {
    //Swept surface entity properties
    private IntParameter countU;
    private IntParameter countV;
    private BinaryParameter dataU;
    private IntParameter knotCount;
    private IntParameter controlCount;
    private BinaryParameter dataV;
    /**
     * Each element of these lists is written as its own record, with code 40 for knots and code 41
     * for weights.
     */
    private DoubleList knotValues;
    private DoubleList weightValues;
    private DoubleParameter toleranceA;
    private DoubleParameter toleranceB;
    private DoubleParameter toleranceC;
    private DoubleParameter toleranceD;
    private DoubleParameter toleranceE;
    private DoubleParameter toleranceF;
    /**
     * Each element becomes its own code 46 or 47 record in writeTo; an empty list writes nothing.
     */
    private DoubleList controlValuesU;
    private DoubleList controlValuesV;
    /**
     * Group codes, in declaration order, are 290, 70, 71 and then 292 through 296.
     */
    private BooleanParameter closedFlag;
    private ShortParameter shortFlagA;
    private ShortParameter shortFlagB;
    private BooleanParameter flagV;
    private BooleanParameter flagW;
    private BooleanParameter flagX;
    private BooleanParameter flagY;
    private BooleanParameter flagZ;
    private Point3D extrusion;

    public SweptSurface() {
        setObjectType(57);
        this.countU = new IntParameter(90);
        this.countV = new IntParameter(90);
        // The factory is given only the group code here, with no owning entity or subclass name,
        // unlike the tolerance and flag parameters below; the cast relies on code 310 producing a
        // BinaryParameter.
        this.dataU = (BinaryParameter) ParameterFactory.create(310);
        // Starts the payload as an empty array so writeTo has a byte array to pass until a caller
        // supplies data.
        this.dataU.setValue(new byte[0]);
        this.knotCount = new IntParameter(91);
        this.controlCount = new IntParameter(90);
        this.dataV = (BinaryParameter) ParameterFactory.create(310);
        this.dataV.setValue(new byte[0]);
        this.knotValues = new DoubleList(16);
        this.weightValues = new DoubleList(16);
        // Created with this entity and the AcDbSweptSurface subclass name, using codes 42 to 45
        // and then 48 and 49, in the same order writeTo emits them.
        this.toleranceA = (DoubleParameter) ParameterFactory.create(42, this, "AcDbSweptSurface");
        this.toleranceB = (DoubleParameter) ParameterFactory.create(43, this, "AcDbSweptSurface");
        this.toleranceC = (DoubleParameter) ParameterFactory.create(44, this, "AcDbSweptSurface");
        this.toleranceD = (DoubleParameter) ParameterFactory.create(45, this, "AcDbSweptSurface");
        this.toleranceE = (DoubleParameter) ParameterFactory.create(48, this, "AcDbSweptSurface");
        this.toleranceF = (DoubleParameter) ParameterFactory.create(49, this, "AcDbSweptSurface");
        this.controlValuesU = new DoubleList(16);
        this.controlValuesV = new DoubleList(16);
        this.closedFlag = (BooleanParameter) ParameterFactory.create(290, this, "AcDbSweptSurface");
        this.shortFlagA = (ShortParameter) ParameterFactory.create(70, this, "AcDbSweptSurface");
        this.shortFlagB = (ShortParameter) ParameterFactory.create(71, this, "AcDbSweptSurface");
        this.flagV = (BooleanParameter) ParameterFactory.create(292, this, "AcDbSweptSurface");
        this.flagW = (BooleanParameter) ParameterFactory.create(293, this, "AcDbSweptSurface");
        this.flagX = (BooleanParameter) ParameterFactory.create(294, this, "AcDbSweptSurface");
        this.flagY = (BooleanParameter) ParameterFactory.create(295, this, "AcDbSweptSurface");
        this.flagZ = (BooleanParameter) ParameterFactory.create(296, this, "AcDbSweptSurface");
        // The extrusion point uses codes 11, 21 and 31 for X, Y and Z and is attached to this
        // entity under AcDbSweptSurface.
        this.extrusion = Point3D.create(11, 21, 31);
        extrusion.attach("AcDbSweptSurface", this);
    }

    /**
     * Tolerance F.
     */
    public final DoubleParameter getToleranceF() {
        return toleranceF;
    }

    /**
     * Replaces the parameter object; the getters hand out the live object, so a caller may instead
     * edit the value in place, but an old object edited after replacement no longer affects
     * output.
     */
    public final void setToleranceF(DoubleParameter value) {
        toleranceF = value;
    }

    /**
     * Flag V.
     */
    public final BooleanParameter getFlagV() {
        return flagV;
    }

    public final void setFlagV(BooleanParameter value) {
        flagV = value;
    }

    /**
     * Flag W.
     */
    public final BooleanParameter getFlagW() {
        return flagW;
    }

    public final void setFlagW(BooleanParameter value) {
        flagW = value;
    }

    /**
     * Flag X.
     */
    public final BooleanParameter getFlagX() {
        return flagX;
    }

    public final void setFlagX(BooleanParameter value) {
        flagX = value;
    }

    /**
     * Tolerance A.
     */
    public final DoubleParameter getToleranceA() {
        return toleranceA;
    }

    public final void setToleranceA(DoubleParameter value) {
        toleranceA = value;
    }

    /**
     * Tolerance C.
     */
    public final DoubleParameter getToleranceC() {
        return toleranceC;
    }

    public final void setToleranceC(DoubleParameter value) {
        toleranceC = value;
    }

    /**
     * Tolerance B.
     */
    public final DoubleParameter getToleranceB() {
        return toleranceB;
    }

    public final void setToleranceB(DoubleParameter value) {
        toleranceB = value;
    }

    /**
     * Knot count.
     */
    public final IntParameter getKnotCount() {
        return knotCount;
    }

    public final void setKnotCount(IntParameter value) {
        knotCount = value;
    }

    /**
     * Count u.
     */
    public final IntParameter getCountU() {
        return countU;
    }

    public final void setCountU(IntParameter value) {
        countU = value;
    }

    /**
     * Data v.
     */
    public final BinaryParameter getDataV() {
        return dataV;
    }

    public final void setDataV(BinaryParameter value) {
        dataV = value;
    }

    /**
     * Data u.
     */
    public final BinaryParameter getDataU() {
        return dataU;
    }

    public final void setDataU(BinaryParameter value) {
        dataU = value;
    }

    /**
     * Count v.
     */
    public final IntParameter getCountV() {
        return countV;
    }

    public final void setCountV(IntParameter value) {
        countV = value;
    }

    /**
     * Flag Y.
     */
    public final BooleanParameter getFlagY() {
        return flagY;
    }

    public final void setFlagY(BooleanParameter value) {
        flagY = value;
    }

    /**
     * Knot values.
     */
    public final DoubleList getKnotValues() {
        return knotValues;
    }

    /**
     * Replaces the list that writeTo iterates for its code 40 records.
     */
    public final void setKnotValues(DoubleList value) {
        knotValues = value;
    }

    /**
     * Control values u.
     */
    public final DoubleList getControlValuesU() {
        return controlValuesU;
    }

    public final void setControlValuesU(DoubleList value) {
        controlValuesU = value;
    }

    /**
     * Tolerance D.
     */
    public final DoubleParameter getToleranceD() {
        return toleranceD;
    }

    public final void setToleranceD(DoubleParameter value) {
        toleranceD = value;
    }

    /**
     * Extrusion vector.
     */
    public final Point3D getExtrusion() {
        return extrusion;
    }

    /**
     * The replacement point is what writeTo reads for the extrusion X, Y and Z parameters; no
     * attach call is made here as the constructor makes for its own point.
     */
    public final void setExtrusion(Point3D value) {
        extrusion = value;
    }

    /**
     * Weight values.
     */
    public final DoubleList getWeightValues() {
        return weightValues;
    }

    public final void setWeightValues(DoubleList value) {
        weightValues = value;
    }

    /**
     * Control values v.
     */
    public final DoubleList getControlValuesV() {
        return controlValuesV;
    }

    public final void setControlValuesV(DoubleList value) {
        controlValuesV = value;
    }

    /**
     * Tolerance E.
     */
    public final DoubleParameter getToleranceE() {
        return toleranceE;
    }

    public final void setToleranceE(DoubleParameter value) {
        toleranceE = value;
    }

    /**
     * Closed flag.
     */
    public final BooleanParameter getClosedFlag() {
        return closedFlag;
    }

    public final void setClosedFlag(BooleanParameter value) {
        closedFlag = value;
    }

    /**
     * Short flag A.
     */
    public final ShortParameter getShortFlagA() {
        return shortFlagA;
    }

    public final void setShortFlagA(ShortParameter value) {
        shortFlagA = value;
    }

    /**
     * Short flag B.
     */
    public final ShortParameter getShortFlagB() {
        return shortFlagB;
    }

    public final void setShortFlagB(ShortParameter value) {
        shortFlagB = value;
    }

    /**
     * Control count.
     */
    public final IntParameter getControlCount() {
        return controlCount;
    }

    public final void setControlCount(IntParameter value) {
        controlCount = value;
    }

    /**
     * Flag Z.
     */
    public final BooleanParameter getFlagZ() {
        return flagZ;
    }

    public final void setFlagZ(BooleanParameter value) {
        flagZ = value;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void writeTo(DxfWriter dxfWriter, StreamContainer container) {
        // Base-class output comes first through writeCommon and writeTrailer; only then comes the
        // AcDbSweptSurface subclass marker under code 100, followed by this entity's own fields.
        writeCommon(dxfWriter, container);
        writeTrailer(dxfWriter, container);
        dxfWriter.write(container, "100", "AcDbSweptSurface");
        // The order here is U count, V count, first payload, knot count, control count, second
        // payload; it must stay fixed because three of these counts share code 90.
        dxfWriter.write(container, this.countU);
        dxfWriter.write(container, this.countV);
        // Only the raw bytes are passed, not the parameter object, so the writer gets no group
        // code from dataU itself.
        dxfWriter.write(this.dataU.getValue(), container);
        dxfWriter.write(container, this.knotCount);
        dxfWriter.write(container, this.controlCount);
        dxfWriter.write(this.dataV.getValue(), container);
        {
            // Each knot goes out as a separate code 40 record in list order, e.g. knots 0, 0, 1, 1
            // produce four records.
            DoubleList.Iterator knotIterator = this.knotValues.iterator();
            try {
                while (knotIterator.hasNext()) {
                    double dVal = knotIterator.next();
                    dxfWriter.write(container, IntParser.groupCode(40), dVal);
                }
            } finally {
                // The finally block disposes the iterator when it implements IDisposable, even if
                // a write throws partway through the list.
                if (TypeHelper.isInstance(knotIterator, IDisposable.class))
                    ((IDisposable) knotIterator).dispose();
            } 
        }
        {
            DoubleList.Iterator weightIterator = this.weightValues.iterator();
            try {
                while (weightIterator.hasNext()) {
                    double dVal = weightIterator.next();
                    // Weights follow all the knots, one code 41 record each.
                    dxfWriter.write(container, IntParser.groupCode(41), dVal);
                }
            } finally {
                if (TypeHelper.isInstance(weightIterator, IDisposable.class))
                    ((IDisposable) weightIterator).dispose();
            } 
        }
        // Tolerances go out as codes 42, 43, 44, 45, 48 and 49, in that order, between the weights
        // and the control values.
        dxfWriter.write(container, this.toleranceA);
        dxfWriter.write(container, this.toleranceB);
        dxfWriter.write(container, this.toleranceC);
        dxfWriter.write(container, this.toleranceD);
        dxfWriter.write(container, this.toleranceE);
        dxfWriter.write(container, this.toleranceF);
        {
            DoubleList.Iterator controlUIterator = this.controlValuesU.iterator();
            try {
                while (controlUIterator.hasNext()) {
                    double dVal = controlUIterator.next();
                    // One code 46 record is written per U control value; an empty list adds no
                    // records.
                    dxfWriter.write(container, IntParser.groupCode(46), dVal);
                }
            } finally {
                if (TypeHelper.isInstance(controlUIterator, IDisposable.class))
                    ((IDisposable) controlUIterator).dispose();
            } 
        }
        {
            DoubleList.Iterator controlVIterator = this.controlValuesV.iterator();
            try {
                while (controlVIterator.hasNext()) {
                    double dVal = controlVIterator.next();
                    // One code 47 record is written per V control value, after all the U values.
                    dxfWriter.write(container, IntParser.groupCode(47), dVal);
                }
            } finally {
                if (TypeHelper.isInstance(controlVIterator, IDisposable.class))
                    ((IDisposable) controlVIterator).dispose();
            } 
        }
        // Flags go out as codes 290, 70 and 71, then 292 through 296.
        dxfWriter.write(container, this.closedFlag);
        dxfWriter.write(container, this.shortFlagA);
        dxfWriter.write(container, this.shortFlagB);
        dxfWriter.write(container, this.flagV);
        dxfWriter.write(container, this.flagW);
        dxfWriter.write(container, this.flagX);
        dxfWriter.write(container, this.flagY);
        dxfWriter.write(container, this.flagZ);
        // The extrusion components are written from the point's own parameter objects, which carry
        // codes 11, 21 and 31.
        dxfWriter.write(container, extrusion.getXParameter());
        dxfWriter.write(container, extrusion.getYParameter());
        dxfWriter.write(container, extrusion.getZParameter());
        // Attribute data from getAttributeFactory closes the record.
        dxfWriter.write(container, getAttributeFactory());
    }
}
