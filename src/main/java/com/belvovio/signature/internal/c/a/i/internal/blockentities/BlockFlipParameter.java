/*
 * Block parameter with type code 37. It adds five string parameters and one integer parameter,
 * each made by ParameterFactory under this class's marker string. The BlockParameter constructor
 * runs first, so the input point, the output point and the connections list already exist when
 * these fields are created.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

public class BlockFlipParameter extends BlockParameter {
    private StringParameter mirrorPoint;
    private StringParameter mirrorAngle;
    private StringParameter mirrorLine;
    private StringParameter flipPoint;
    private StringParameter flipAxis;
    private IntParameter flipFlag;

    public BlockFlipParameter() {
        // Runs after the superclass constructors, so this value is what remains set on the object.
        // Each concrete class here sets its own distinct code.
        this.setTypeCode(37);
        // The same codes 305 and 306 are used by BlockRotationParameter for its start and end, but
        // under its own marker string.
        this.mirrorPoint = (StringParameter) ParameterFactory.create(305, this, "AcDbBlockFlipParameter");
        this.mirrorAngle = (StringParameter) ParameterFactory.create(306, this, "AcDbBlockFlipParameter");
        this.mirrorLine = (StringParameter) ParameterFactory.create(307, this, "AcDbBlockFlipParameter");
        this.flipPoint = (StringParameter) ParameterFactory.create(308, this, "AcDbBlockFlipParameter");
        this.flipAxis = (StringParameter) ParameterFactory.create(309, this, "AcDbBlockFlipParameter");
        // This is the only integer field in the class, so the factory must return an IntParameter
        // for code 96, or the cast throws.
        this.flipFlag = (IntParameter) ParameterFactory.create(96, this, "AcDbBlockFlipParameter");
    }

    public final IntParameter getFlipFlag() {
        return this.flipFlag;
    }

    public final void setFlipFlag(final IntParameter flipFlag) {
        this.flipFlag = flipFlag;
    }

    public final StringParameter getFlipAxis() {
        return this.flipAxis;
    }

    public final void setFlipAxis(final StringParameter flipAxis) {
        this.flipAxis = flipAxis;
    }

    public final StringParameter getFlipPoint() {
        return this.flipPoint;
    }

    public final void setFlipPoint(final StringParameter flipPoint) {
        this.flipPoint = flipPoint;
    }

    public final StringParameter getMirrorLine() {
        return this.mirrorLine;
    }

    public final void setMirrorLine(final StringParameter mirrorLine) {
        this.mirrorLine = mirrorLine;
    }

    public final StringParameter getMirrorAngle() {
        return this.mirrorAngle;
    }

    public final void setMirrorAngle(final StringParameter mirrorAngle) {
        this.mirrorAngle = mirrorAngle;
    }

    public final StringParameter getMirrorPoint() {
        return this.mirrorPoint;
    }

    public final void setMirrorPoint(final StringParameter mirrorPoint) {
        this.mirrorPoint = mirrorPoint;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
