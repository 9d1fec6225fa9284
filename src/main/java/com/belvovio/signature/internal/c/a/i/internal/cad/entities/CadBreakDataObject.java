/*
 * Defines a non-graphic object for break data. The constructor sets its flags and hands type codes
 * 70, 330 and 90, with the "AcDbBreakData" tag, to ParameterFactory.createAndRegister. It then
 * starts an empty list of parameter lists, and accept dispatches to the visitor's overload for
 * this type.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class CadBreakDataObject extends CadNonGraphicObject {

    private List<List<Parameter>> breakPoints;

    public final List<List<Parameter>> getBreakPoints() {
        return breakPoints;
    }

    public final void setBreakPoints(List<List<Parameter>> value) {
        breakPoints = value;
    }

    public CadBreakDataObject() {
        // Through setFlags this also writes the ObjectTypeCode name for 30 into the inherited
        // origin parameter.
        setFlags(30);
        ParameterFactory.createAndRegister(70, this, "AcDbBreakData");
        ParameterFactory.createAndRegister(330, this, "AcDbBreakData");
        ParameterFactory.createAndRegister(90, this, "AcDbBreakData");
        breakPoints = new List<List<Parameter>>();
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
