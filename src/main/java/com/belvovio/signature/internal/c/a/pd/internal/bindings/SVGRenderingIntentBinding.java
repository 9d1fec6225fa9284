/*
 * Publishes the rendering-intent enumeration to script as six numeric constants. The binding's
 * target type is Integer, and it registers no accessors or methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;

public class SVGRenderingIntentBinding extends ElementBinding2<Integer> {
    public SVGRenderingIntentBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /** {@inheritDoc} */
    @Override
    public String getClassName() {
        return "SVGRenderingIntent";
    }

    /** {@inheritDoc} */
    @Override
    protected void defineMembers(MemberRegistry registry) {
        // Values run from 0 for unknown up to 5 for absolute colorimetric, in declaration order.
        // Each value is passed as a double to toNumberValue, so script reads RENDERING_INTENT_AUTO
        // as 1.
        registry.addConstant("RENDERING_INTENT_UNKNOWN", toNumberValue(0.0));

        registry.addConstant("RENDERING_INTENT_AUTO", toNumberValue(1.0));

        registry.addConstant("RENDERING_INTENT_PERCEPTUAL", toNumberValue(2.0));

        registry.addConstant("RENDERING_INTENT_RELATIVE_COLORIMETRIC", toNumberValue(3.0));

        registry.addConstant("RENDERING_INTENT_SATURATION", toNumberValue(4.0));

        registry.addConstant("RENDERING_INTENT_ABSOLUTE_COLORIMETRIC", toNumberValue(5.0));
    }
}
