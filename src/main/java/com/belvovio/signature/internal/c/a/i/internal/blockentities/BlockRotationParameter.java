/*
 * Block parameter with type code 34. It adds a rotationItems list and two string parameters, start
 * and end, to what BlockParameter sets up. The start and end use codes 305 and 306 under this
 * class's marker string, the same codes BlockFlipParameter uses under its own marker.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class BlockRotationParameter extends BlockParameter {
    private List<Parameter> rotationItems;
    private StringParameter rotationStart;
    private StringParameter rotationEnd;

    public BlockRotationParameter() {
        // Set after BlockParameter's constructor has created the input point, output point and
        // connections.
        this.setTypeCode(34);
        // The list is created before the two factory calls, so it already exists while those calls
        // receive this object.
        this.rotationItems = new List<Parameter>();
        this.rotationStart = (StringParameter) ParameterFactory.create(305, this, "AcDbBlockRotationParameter");
        // The factory result is cast to StringParameter, so a different subtype for code 306 would
        // throw a ClassCastException.
        this.rotationEnd = (StringParameter) ParameterFactory.create(306, this, "AcDbBlockRotationParameter");
    }

    public final List<Parameter> getRotationItems() {
        return this.rotationItems;
    }

    public final void setRotationItems(final List<Parameter> rotationItems) {
        this.rotationItems = rotationItems;
    }

    public final StringParameter getRotationStart() {
        return this.rotationStart;
    }

    public final void setRotationStart(final StringParameter rotationStart) {
        this.rotationStart = rotationStart;
    }

    public final StringParameter getRotationEnd() {
        return this.rotationEnd;
    }

    public final void setRotationEnd(final StringParameter rotationEnd) {
        this.rotationEnd = rotationEnd;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
