/*
 * Base type that copies the constructor's Size2 into its own final field and keeps a RasterImage2
 * reference, which stays null until setParent is called.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Size2;

abstract class AbstractNode {
    public final Size2 children = new Size2();
    private RasterImage2 parent;

    protected AbstractNode(Size2 rect) {
        rect.copyTo(children);
    }

    public final RasterImage2 getParent() {
        return parent;
    }

    public final void setParent(RasterImage2 value) {
        parent = value;
    }

}
