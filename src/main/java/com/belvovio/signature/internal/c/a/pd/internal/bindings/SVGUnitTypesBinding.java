/*
 * Registers the SVGUnitTypes script class, whose only registrations here are three numeric
 * constants: unknown as 0, user space on use as 1 and object bounding box as 2. Each constant is
 * passed as a double through numberValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;

public class SVGUnitTypesBinding extends ElementBinding2<Integer> {
    public SVGUnitTypesBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGUnitTypes";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addConstant("SVG_UNIT_TYPE_UNKNOWN", numberValue(0.0));
        registry.addConstant("SVG_UNIT_TYPE_USERSPACEONUSE", numberValue(1.0));
        registry.addConstant("SVG_UNIT_TYPE_OBJECTBOUNDINGBOX", numberValue(2.0));
    }
}
