/*
 * Holds a list of TypedValue items and hands itself to a DocumentVisitor through the XDataEntity
 * overload; the constructor sets flag value 90 and creates seven parameters with this object as
 * owner.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class XDataEntity extends CadNonGraphicObject {
    private List<TypedValue> entityHandles;

    public XDataEntity() {
        this.setFlags(90);
        // Each create call gets an empty marker string, and the returned parameters are not kept
        // in fields; entityHandles starts empty, so a new object never returns a null list.
        String subclassName = "";
        ParameterFactory.create(90, this, subclassName);
        ParameterFactory.create(91, this, subclassName);
        ParameterFactory.create(62, this, subclassName);
        ParameterFactory.create(92, this, subclassName);
        ParameterFactory.create(340, this, subclassName);
        ParameterFactory.create(93, this, subclassName);
        ParameterFactory.create(40, this, subclassName);
        this.entityHandles = new List<>();
    }

    public final List<TypedValue> getEntityHandles() {
        return this.entityHandles;
    }

    public final void setEntityHandles(List<TypedValue> value) {
        this.entityHandles = value;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
