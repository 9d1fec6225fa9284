/*
 * Model documentation view style object. The constructor sets flags to 78, hands type codes 3, 70
 * and 290 to ParameterFactory.createAndRegister under "AcDbModelDocViewStyle", and starts an empty
 * list of integer-keyed parameter pairs. accept dispatches to the visitor's overload for this
 * type.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class CadViewStyle extends CadNonGraphicObject {
    private List<KeyValuePair<Integer, Parameter>> entries;

    public final List<KeyValuePair<Integer, Parameter>> getEntries() {
        return entries;
    }

    public final void setEntries(List<KeyValuePair<Integer, Parameter>> value) {
        entries = value;
    }

    public CadViewStyle() {
        String p0 = "AcDbModelDocViewStyle";
        // setFlags also writes the ObjectTypeCode name for 78 into the inherited origin parameter.
        setFlags(78);
        ParameterFactory.createAndRegister(3, this, p0);
        ParameterFactory.createAndRegister(70, this, p0);
        ParameterFactory.createAndRegister(290, this, p0);
        // Callers get an empty list, not null, until setEntries replaces it.
        entries = new List<KeyValuePair<Integer, Parameter>>();
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
