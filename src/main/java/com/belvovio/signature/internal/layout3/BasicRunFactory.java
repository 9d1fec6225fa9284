/*
 * Supplies the default attribute node for a text run: a ShapeY built from the run element's
 * measure, which subclasses such as the attributed factory then add properties to.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.fo2.ShapeY;
import com.belvovio.signature.internal.c.a.s.internal.model.TextRunElement;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

public class BasicRunFactory extends RunFactoryBase {

    public BasicRunFactory(TextRunElement e) {
        super(e);
    }

    @Override
    protected Node2 createAttributes() {
        return new ShapeY(((TextRunElement) sourceElement).getMeasure());
    }
}
