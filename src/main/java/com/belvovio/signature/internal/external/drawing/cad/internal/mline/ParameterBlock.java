/*
 * Holds three parameter objects, a double, a short and a string, each built directly from its
 * group code rather than through ParameterFactory, with one getter and one setter apiece;
 * MlineStyle keeps a list of these blocks.
 */
package com.belvovio.signature.internal.external.drawing.cad.internal.mline;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;

// One element entry of a multiline style (group codes 49, 62 and 6).
public class ParameterBlock {
    /**
     * The fields are set at declaration, so every new block already holds its three parameters;
     * the setters can later swap any of them, null included.
     */
    private DoubleParameter doubleParameter = new DoubleParameter(49);
    private ShortParameter shortParameter = new ShortParameter(62);
    private StringParameter stringParameter = new StringParameter(6);

    public final StringParameter getStringParameter() {
        return this.stringParameter;
    }

    public final void setStringParameter(StringParameter value) {
        this.stringParameter = value;
    }

    public final ShortParameter getShortParameter() {
        return this.shortParameter;
    }

    public final void setShortParameter(ShortParameter value) {
        this.shortParameter = value;
    }

    public final DoubleParameter getDoubleParameter() {
        return this.doubleParameter;
    }

    public final void setDoubleParameter(DoubleParameter value) {
        this.doubleParameter = value;
    }
}
