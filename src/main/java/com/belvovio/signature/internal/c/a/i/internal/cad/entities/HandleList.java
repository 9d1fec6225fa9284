/*
 * Holds a list of string parameters for one document object; the constructor sets flag value 51
 * and starts the list empty, and accept passes the object to the visitor's HandleList overload.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class HandleList extends CadNonGraphicObject {
    private List<StringParameter> handles;

    public HandleList() {
        this.setFlags(51);
        this.handles = new List<>();
    }

    public final List<StringParameter> getHandles() {
        return this.handles;
    }

    public final void setHandles(List<StringParameter> value) {
        this.handles = value;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
