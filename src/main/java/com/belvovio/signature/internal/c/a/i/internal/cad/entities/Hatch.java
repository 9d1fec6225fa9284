/*
 * Models a hatch as a non-graphic object. Its constructor sets the flags, registers eight coded
 * parameters with itself through the parameter factory and creates an empty boundary path list.
 * Header and handle start null and are filled only through their setters, and visiting dispatches
 * to the visitor's overload for this type.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.cad.drawing.core.system.collections.Generic.List;

/// <summary>
/// Object representing a hatch entity.
/// </summary>
public class Hatch extends CadNonGraphicObject {
    private CadPlotSettings header;
    private Handle handle;
    private List<XDataEntity> boundaryPaths;

    public Hatch() {
        setFlags(87);

        // The parameters returned by the factory are not kept in fields, so none of codes 90, 170,
        // 91, 92, 62, 93, 171 and 94 has an accessor in this class.
        ParameterFactory.addParameter(90, this, "");
        ParameterFactory.addParameter(170, this, "");
        ParameterFactory.addParameter(91, this, "");
        ParameterFactory.addParameter(92, this, "");
        ParameterFactory.addParameter(62, this, "");
        ParameterFactory.addParameter(93, this, "");
        ParameterFactory.addParameter(171, this, "");
        ParameterFactory.addParameter(94, this, "");

        // Starts empty rather than null, so callers can add paths through the getter at once.
        boundaryPaths = new List<XDataEntity>();
    }

    public final CadPlotSettings getHeader() {
        return header;
    }

    public final void setHeader(CadPlotSettings value) {
        header = value;
    }

    public final Handle getHandle() {
        return handle;
    }

    public final void setHandle(Handle value) {
        handle = value;
    }

    public final List<XDataEntity> getBoundaryPaths() {
        return boundaryPaths;
    }

    public final void setBoundaryPaths(List<XDataEntity> value) {
        boundaryPaths = value;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
