/*
 * Holds twelve parameter objects for one non-graphic CAD object and passes the object to a
 * document visitor. The constructor sets the flags to 0x3f and creates every parameter directly.
 * Eleven fields can later be swapped through setters. baseMap is final and has only a getter, so
 * it keeps the object made here for the life of the instance. Getters hand out the stored
 * references, not copies.
 */
package com.belvovio.signature.internal.cad.objects;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;

public class ToneSettings extends CadNonGraphicObject {
    public ToneSettings() {
        this.setFlags( 0x3f);
        // baseMap is final, so it must be assigned exactly once in the constructor; any added
        // constructor has to assign it as well, or the class will not compile.
        this.baseMap = new IntParameter(90);
        this.primaryBuffer = new BooleanParameter(290);
        this.secondaryBuffer = new BooleanParameter(290);
        // The three ShortParameter fields use 280 and the four DoubleParameter fields use 40. The
        // three BooleanParameter fields use 290, as in the other classes of this package.
        this.vectorA = new ShortParameter(280);
        this.vectorB = new ShortParameter(280);
        this.vectorC = new ShortParameter(280);
        this.firstTable = new DoubleParameter(40);
        this.secondTable = new DoubleParameter(40);
        this.thirdTable = new DoubleParameter(40);
        this.fourthTable = new DoubleParameter(40);
        this.tailBuffer = new BooleanParameter(290);
        this.counter = new StringParameter(1);
    }

    /**
     * No setter exists, and final prevents adding one that reassigns the field. Only the parameter
     * object's own state can change, if its type allows it.
     */
    private final IntParameter baseMap;

    public final IntParameter getBaseMap() {return baseMap; }

    private BooleanParameter primaryBuffer;

    public final BooleanParameter getPrimaryBuffer() {return primaryBuffer; }

    public final void setPrimaryBuffer(BooleanParameter value) {primaryBuffer = value;}

    private BooleanParameter secondaryBuffer;

    public final BooleanParameter getSecondaryBuffer() {return secondaryBuffer;}

    public final void setSecondaryBuffer(BooleanParameter value) {secondaryBuffer = value;}

    private ShortParameter vectorA;

    public final ShortParameter getVectorA() {return vectorA;}

    public final void setVectorA(ShortParameter value) {vectorA = value;}

    private ShortParameter vectorB;

    public final ShortParameter getVectorB() {return vectorB;}

    public final void setVectorB(ShortParameter value) {vectorB = value;}

    private ShortParameter vectorC;

    public final ShortParameter getVectorC() {return vectorC;}

    public final void setVectorC(ShortParameter value) {vectorC = value;}

    private DoubleParameter firstTable;

    public final DoubleParameter getFirstTable() {return firstTable;}

    public final void setFirstTable(DoubleParameter value) {firstTable = value;}

    private DoubleParameter secondTable;

    public final DoubleParameter getSecondTable() {return secondTable;}

    public final void setSecondTable(DoubleParameter value) {secondTable = value;}

    private DoubleParameter thirdTable;

    public final DoubleParameter getThirdTable() {return thirdTable;}

    public final void setThirdTable(DoubleParameter value) {thirdTable= value;}

    private DoubleParameter fourthTable;

    public final DoubleParameter getFourthTable() {return fourthTable;}

    public final void setFourthTable(DoubleParameter value) {fourthTable = value;}

    private BooleanParameter tailBuffer;

    public final BooleanParameter getTailBuffer() {return tailBuffer;}

    public final void setTailBuffer(BooleanParameter value) {tailBuffer = value;}

    private StringParameter counter;

    public final StringParameter getCounter() {return counter;}

    public final void setCounter(StringParameter value) {counter = value;}

    /**
     * Passing this, typed as ToneSettings, makes the compiler choose the visit overload for this
     * class.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
