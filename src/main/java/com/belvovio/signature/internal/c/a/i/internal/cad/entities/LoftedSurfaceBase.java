/*
 * Holds two integer parameters and two lists of string parameters in a non-graphic object with
 * flags 57, all filled by callers through the accessors. Visiting dispatches to the visitor's
 * overload for this type.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.cad.drawing.core.system.collections.Generic.List;

public class LoftedSurfaceBase extends CadNonGraphicObject {
    private IntParameter boundsMin;
    private IntParameter boundsMax;
    private List<StringParameter> nodes;
    private List<StringParameter> segments;

    public LoftedSurfaceBase() {

        setFlags(57);

        // Both bounds are created with the same code 90, so the code alone does not tell them
        // apart.
        boundsMin = new IntParameter(90);
        boundsMax = new IntParameter(90);
        // Both lists start empty and non-null, and nothing in this class adds to them.
        nodes = new List<StringParameter>();
        segments = new List<StringParameter>();
}
    public final IntParameter getBoundsMin() {
        return boundsMin;
    }

    /**
     * Setters swap the stored reference without any check.
     */
    public final void setBoundsMin(IntParameter value) {
        boundsMin = value;
    }

    public final IntParameter getBoundsMax() {
        return boundsMax;
    }

    public final void setBoundsMax(IntParameter value) {
        boundsMax = value;
    }

    public final List<StringParameter> getNodes() {
        return nodes;
    }

    public final void setNodes(List<StringParameter> value) {
        nodes = value;
    }

    public final List<StringParameter> getSegments() {
        return segments;
    }

    public final void setSegments(List<StringParameter> value) {
        segments = value;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
