/*
 * Abstract base for block parameters. It creates an input point and an output point as short
 * parameters through ParameterFactory, and an empty connections list. Subclasses then set their
 * own type code and add their own fields, which are created after these three.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public abstract class BlockParameter extends BlockBase {
    private List<Parameter> connections;
    private ShortParameter inputPoint;
    private ShortParameter outputPoint;

    public BlockParameter() {
        // Codes 280 and 281 are paired for input and output. Code 280 also appears in
        // BlockActionBase and DxfObject under other marker strings.
        this.inputPoint = (ShortParameter) ParameterFactory.create(280, this, "AcDbBlockParameter");
        this.outputPoint = (ShortParameter) ParameterFactory.create(281, this, "AcDbBlockParameter");
        // Created empty. getConnections returns this same list, so callers add connections in
        // place.
        this.connections = new List<Parameter>();
    }

    public final ShortParameter getInputPoint() {
        return this.inputPoint;
    }

    public final void setInputPoint(final ShortParameter inputPoint) {
        this.inputPoint = inputPoint;
    }

    public final ShortParameter getOutputPoint() {
        return this.outputPoint;
    }

    public final void setOutputPoint(final ShortParameter outputPoint) {
        this.outputPoint = outputPoint;
    }

    public final List<Parameter> getConnections() {
        return this.connections;
    }

    /**
     * Stores the given reference unchecked, so null makes getConnections return null.
     */
    public final void setConnections(final List<Parameter> connections) {
        this.connections = connections;
    }
}
