/*
 * Grip entity with type code 14 that holds three double parameters. Each is built by
 * ParameterFactory with codes 140 to 142 under one marker string. accept passes this object to the
 * visitor.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

public class BlockLinearGrip extends BlockGripBase {
    private DoubleParameter gripPoint;
    private DoubleParameter gripStart;
    private DoubleParameter gripEnd;

    public BlockLinearGrip() {
        // Called after the BlockGripBase constructor has run, so any type code set there is
        // overwritten.
        this.setTypeCode(14);
        // The three codes run in sequence, 140, 141 and 142, for point, start and end. Each result
        // is cast to DoubleParameter.
        this.gripPoint = (DoubleParameter) ParameterFactory.create(140, this, "AcDbBlockLinearGrip");
        this.gripStart = (DoubleParameter) ParameterFactory.create(141, this, "AcDbBlockLinearGrip");
        this.gripEnd = (DoubleParameter) ParameterFactory.create(142, this, "AcDbBlockLinearGrip");
    }

    public final DoubleParameter getGripPoint() {
        return this.gripPoint;
    }

    public final void setGripPoint(final DoubleParameter gripPoint) {
        this.gripPoint = gripPoint;
    }

    public final DoubleParameter getGripStart() {
        return this.gripStart;
    }

    public final void setGripStart(final DoubleParameter gripStart) {
        this.gripStart = gripStart;
    }

    public final DoubleParameter getGripEnd() {
        return this.gripEnd;
    }

    public final void setGripEnd(final DoubleParameter gripEnd) {
        this.gripEnd = gripEnd;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
