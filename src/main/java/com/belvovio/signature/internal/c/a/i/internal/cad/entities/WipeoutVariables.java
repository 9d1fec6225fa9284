/*
 * Holds wipeout settings as two typed parameters that ParameterFactory makes for the
 * AcDbWipeoutVariables subclass, with this object as owner. The constructor sets flags to 80 and
 * builds both parameters, and the accessors only read or replace those references.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;

public class WipeoutVariables extends CadNonGraphicObject {
    private IntParameter frameCount;
    private ShortParameter frameVisibility;

    public WipeoutVariables() {
        this.setFlags(80);
        // In DXF, code 90 carries a 32-bit integer and code 70 a 16-bit one, which matches the
        // IntParameter and ShortParameter casts.
        this.frameCount = (IntParameter) ParameterFactory.create(90, this, "AcDbWipeoutVariables");
        this.frameVisibility = (ShortParameter) ParameterFactory.create(70, this, "AcDbWipeoutVariables");
    }

    public final IntParameter getFrameCount() {
        return this.frameCount;
    }

    public final void setFrameCount(final IntParameter value) {
        this.frameCount = value;
    }

    public final ShortParameter getFrameVisibility() {
        return this.frameVisibility;
    }

    public final void setFrameVisibility(final ShortParameter value) {
        this.frameVisibility = value;
    }
}
