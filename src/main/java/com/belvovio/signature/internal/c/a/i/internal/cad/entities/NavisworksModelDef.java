/*
 * Holds a non-graphic object with a string definition, two boolean parameters and two 3D points.
 * The constructor sets the flags and creates the definition through ParameterFactory with this
 * object as owner. It builds the points with the numbers 10, 20, 30 and 11, 21, 31 and attaches
 * each to this object under the same name string. The two boolean parameters are built directly
 * with 290 and get no attach call, and accept hands this object to the visitor's visit overload.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

public class NavisworksModelDef extends CadNonGraphicObject {
    /**
     * Initializes a new instance of the <see cref="NavisworksModelDef"/> class.
     */
    public NavisworksModelDef() {
        setFlags(4);
        // The cast expects the factory to return a StringParameter for 1; any other type throws
        // ClassCastException here.
        definition = (StringParameter) ParameterFactory.create(1, this, "AcDbNavisworksModelDef");
        // ownerHandle and reactorHandle are separate instances that both use 290.
        ownerHandle = new BooleanParameter(290);
        origin = Point3D.create(10, 20, 30);
        // Each point is attached right after it is created.
        origin.attach("AcDbNavisworksModelDef", this);
        target = Point3D.create(11, 21, 31);
        target.attach("AcDbNavisworksModelDef", this);
        reactorHandle = new BooleanParameter(290);
    }

    private StringParameter definition;

    /**
     * Gets or sets the definition.
     */
    public final StringParameter getDefinition() {
        return definition;
    }

    /**
     * The setters only swap the field, so a replacement point or parameter gets no attach call.
     */
    public final void setDefinition(StringParameter value) {
        definition = value;
    }

    private BooleanParameter ownerHandle;

    /**
     * Gets or sets the owner handle.
     */
    public final BooleanParameter getOwnerHandle() {
        return ownerHandle;
    }

    public final void setOwnerHandle(BooleanParameter value) {
        ownerHandle = value;
    }

    private Point3D origin;

    /**
     * Gets the origin.
     * 10, 20, 30
     */
    public final Point3D getOrigin() {
        return origin;
    }

    /**
     * A new origin passed here is not attached to this object, unlike the one made in the
     * constructor.
     */
    public final void setOrigin(Point3D value) {
        origin = value;
    }

    private Point3D target;

    /**
     * Gets the target.
     * 11, 21, 31
     */
    public final Point3D getTarget() {
        return target;
    }

    public final void setTarget(Point3D value) {
        target = value;
    }

    private BooleanParameter reactorHandle;

    /**
     * Gets or sets the reactor handle.
     */
    public final BooleanParameter getReactorHandle() {
        return reactorHandle;
    }

    public final void setReactorHandle(BooleanParameter value) {
        reactorHandle = value;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The {@link DocumentVisitor} interface.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        // Dispatch relies on the visitor having an overload for this exact type.
        visitor.visit(this);
    }
}
