/*
 * Wraps a single RectangleF under the property name Origin. GraphicObject holds one of these as
 * its Transform property.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.core.engine.document.text.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;

public class TransformOrigin extends DataNode {
    private RectangleF origin;

    public final RectangleF getOrigin() {
        return this.origin;
    }
    public final void setOrigin(RectangleF value) {
        this.origin = value;
    }

    /**
     * Registers the one property. The setter and the registered handler store the RectangleF
     * reference as given, with no check on its values.
     */
    public TransformOrigin() {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return TransformOrigin.this.getOrigin();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 TransformOrigin.this.setOrigin((RectangleF)value);
            }
        }, TypeUtils.getRuntimeType(RectangleF.class), "Origin", ""));

    }
}
