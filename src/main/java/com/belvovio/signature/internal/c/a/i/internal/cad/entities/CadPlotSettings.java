/*
 * Plot settings object: the constructor sets flags to 88 and hands eleven type codes to
 * ParameterFactory.createAndRegister under one shared tag. accept dispatches to the visitor's
 * overload for this type.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

public class CadPlotSettings extends CadNonGraphicObject {
    public CadPlotSettings() {
        // setFlags also writes the ObjectTypeCode name for 88 into the inherited origin parameter.
        setFlags(88);
        String p0 = "";
        ParameterFactory.createAndRegister(90, this, p0);
        ParameterFactory.createAndRegister(91, this, p0);
        ParameterFactory.createAndRegister(92, this, p0);
        ParameterFactory.createAndRegister(93, this, p0);
        ParameterFactory.createAndRegister(300, this, p0);
        ParameterFactory.createAndRegister(40, this, p0);
        ParameterFactory.createAndRegister(140, this, p0);
        ParameterFactory.createAndRegister(94, this, p0);
        ParameterFactory.createAndRegister(62, this, p0);
        ParameterFactory.createAndRegister(340, this, p0);
        ParameterFactory.createAndRegister(144, this, p0);
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
