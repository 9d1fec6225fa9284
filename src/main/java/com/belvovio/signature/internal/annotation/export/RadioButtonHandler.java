/*
 * Extends CheckBoxHandler and overrides only the element name, the type check and the created
 * element: CloseFigureSegment values are written as RadioButton elements, and a new
 * CloseFigureSegment is created when reading.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.CloseFigureSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.Element2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;

/// <summary>
/// Defines radio button export handler.
/// </summary>
class RadioButtonHandler extends CheckBoxHandler {
    @Override
    protected String getElementName() {
        return "RadioButton";
    }

    @Override
    public boolean canHandle(PathElement value) {
        return TypeUtils.<CloseFigureSegment>isOfType(value, CloseFigureSegment.class);
    }

    @Override
    protected Element2 createElement() {
        return new CloseFigureSegment();
    }
}
