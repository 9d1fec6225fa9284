/*
 * Holds five typed parameters for the entities derived from it. Each parameter is created through
 * ParameterFactory with its own numeric code, this entity as owner, and a shared marker string.
 * Subclasses add their own list and type code on top of these. Java runs this constructor before
 * any subclass constructor body, so all five fields are already set when a subclass begins its own
 * setup.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;

public class BlockActionBase extends BlockEntity {
    private IntParameter startPoint;
    private StringParameter startAngle;
    private IntParameter endPoint;
    private StringParameter endAngle;
    private ShortParameter actionFlag;

    public BlockActionBase() {
        // The factory result is cast to the field's declared type, so if the factory returned
        // another Parameter subtype for this code, construction would fail with a
        // ClassCastException.
        this.startPoint = (IntParameter) ParameterFactory.create(92, this, "AcDbBlockActionWithBasePt");
        this.startAngle = (StringParameter) ParameterFactory.create(301, this, "AcDbBlockActionWithBasePt");
        this.endPoint = (IntParameter) ParameterFactory.create(93, this, "AcDbBlockActionWithBasePt");
        this.endAngle = (StringParameter) ParameterFactory.create(302, this, "AcDbBlockActionWithBasePt");
        // Code 280 is also used by BlockParameter for its input point, under a different marker
        // string.
        this.actionFlag = (ShortParameter) ParameterFactory.create(280, this, "AcDbBlockActionWithBasePt");
    }

    public final IntParameter getStartPoint() {
        return this.startPoint;
    }

    /**
     * Each setter replaces the stored reference without a check, so passing null makes the
     * matching getter return null from then on.
     */
    public final void setStartPoint(final IntParameter startPoint) {
        this.startPoint = startPoint;
    }

    public final StringParameter getStartAngle() {
        return this.startAngle;
    }

    public final void setStartAngle(final StringParameter startAngle) {
        this.startAngle = startAngle;
    }

    public final IntParameter getEndPoint() {
        return this.endPoint;
    }

    public final void setEndPoint(final IntParameter endPoint) {
        this.endPoint = endPoint;
    }

    public final StringParameter getEndAngle() {
        return this.endAngle;
    }

    public final void setEndAngle(final StringParameter endAngle) {
        this.endAngle = endAngle;
    }

    public final ShortParameter getActionFlag() {
        return this.actionFlag;
    }

    public final void setActionFlag(final ShortParameter actionFlag) {
        this.actionFlag = actionFlag;
    }
}
