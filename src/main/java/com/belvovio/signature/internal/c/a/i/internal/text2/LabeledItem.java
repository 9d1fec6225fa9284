/*
 * Holds a point, an order number and a label for an element, and passes itself to the visitor
 * through accept only while it is visible. The point is copied into the item's own FloatPoint
 * through copyTo rather than stored directly, while getMatrix returns that stored object itself.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public class LabeledItem extends Element2 {
    private FloatPoint matrix = FloatPoint.Empty.copy();
    private final int order;
    private final String label;

    public LabeledItem(FloatPoint floatPoint, int order, String label) {
        floatPoint.copyTo(this.matrix);
        this.order = order;
        this.label = label;
    }

    @Override
    public void accept(Verification verification) {
        if (isVisible()) {
            verification.visit(this);
        }
    }

    public FloatPoint getMatrix() {
        return this.matrix;
    }

    public void setMatrix(FloatPoint floatPoint) {
        floatPoint.copyTo(this.matrix);
    }

    public int getOrder() {
        return this.order;
    }

    public String getLabel() {
        return this.label;
    }
}
