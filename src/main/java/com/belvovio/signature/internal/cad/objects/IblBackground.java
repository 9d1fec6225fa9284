/*
 * Holds six parameter objects for one non-graphic CAD object and passes the object to a document
 * visitor. The constructor sets the flags and then builds each parameter. Four go through
 * ParameterFactory with this object and the string "AcDbIBLBackground", and two are created
 * directly. Getters and setters then read or swap those references.
 */
package com.belvovio.signature.internal.cad.objects;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;

public class IblBackground extends CadNonGraphicObject {
    public IblBackground() {
        // The flag value is fixed per class: the other classes in this package pass 0x40, 0x43 and
        // 0x3f instead.
        this.setFlags(0x42);
        // The factory receives this object while it is still being built, so fields assigned on
        // later lines are still null when it runs. Each cast throws ClassCastException if the
        // factory returns another parameter type for the given number.
        this.environmentMap = (IntParameter) ParameterFactory.create(90, this, "AcDbIBLBackground");
        this.intensity = new BooleanParameter(290);
        this.rotation = (StringParameter) ParameterFactory.create(1, this, "AcDbIBLBackground");
        this.height = (DoubleParameter) ParameterFactory.create(40, this, "AcDbIBLBackground");
        this.brightness = new BooleanParameter(290);
        this.tint = (BooleanParameter) ParameterFactory.create(340, this, "AcDbIBLBackground");
    }

    private IntParameter environmentMap;
    /**
     * Getters return the stored reference itself, not a copy, and setters store whatever they are
     * given, including null.
     */
    public final IntParameter getEnvironmentMap() {return environmentMap;}

    public final void setEnvironmentMap(IntParameter value) {environmentMap = value;}

    private BooleanParameter intensity;
    public final BooleanParameter getIntensity() {return intensity;}

    public final void setIntensity(BooleanParameter value) {intensity = value;}

    private StringParameter rotation;
    public final StringParameter getRotation() {return rotation;}

    public final void setRotation(StringParameter value) {rotation = value;}

    private DoubleParameter height;
    public final DoubleParameter getHeight() {return height;}

    public final void setHeight(DoubleParameter value) {height = value;}

    private BooleanParameter brightness;
    public final BooleanParameter getBrightness() {return brightness;}

    public final void setBrightness(BooleanParameter value) {brightness = value;}

    private BooleanParameter tint;
    public final BooleanParameter getTint() {return tint;}

    public final void setTint(BooleanParameter value) {tint = value;}

    /**
     * Passing this, typed as IblBackground, makes the compiler choose the visit overload for this
     * class rather than a more general one.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
