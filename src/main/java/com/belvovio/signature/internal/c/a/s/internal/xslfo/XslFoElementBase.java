/*
 * Adds a length unit, read after the base class binds its properties, to the base element.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.layout.LengthUnit;

public abstract class XslFoElementBase extends BaseElement {
    private LengthUnit lengthUnit;

    protected XslFoElementBase(FoContext context) {
        super(context);
    }

    @Override
    public void bindProperties(FoPropertyList propertyList) {
        super.bindProperties(propertyList);
        this.lengthUnit = propertyList.getProperty(93).asLengthUnit();
    }

    /**
     * Returns null until bindProperties has run.
     */
    public final LengthUnit getProperties() {
        return this.lengthUnit;
    }
}
