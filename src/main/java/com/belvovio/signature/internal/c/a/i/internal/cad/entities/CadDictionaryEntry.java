/*
 * Non-graphic object that holds a Hatch as its dictionary. The constructor hands type codes 90, 91
 * and 300 to ParameterFactory.createAndRegister under one shared tag, and accept dispatches to the
 * visitor's overload for this type.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

public class CadDictionaryEntry extends CadNonGraphicObject {
    private Hatch dictionary;

    public final Hatch getDictionary() {
        return dictionary;
    }

    public final void setDictionary(Hatch value) {
        dictionary = value;
    }

    /**
     * Unlike its sibling objects, it never calls setFlags, so flags stays 0 and origin keeps its
     * initial value.
     */
    public CadDictionaryEntry() {
        String p0 = "";
        ParameterFactory.createAndRegister(90, this, p0);
        ParameterFactory.createAndRegister(91, this, p0);
        ParameterFactory.createAndRegister(300, this, p0);
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
