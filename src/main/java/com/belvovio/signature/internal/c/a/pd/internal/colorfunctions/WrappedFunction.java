/*
 * Color function that delegates to an inner ShadingFunction, set through setInner or setFrom, and
 * then applies its own transforms on top of the inner result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfunctions;

import com.belvovio.signature.internal.c.a.pd.internal.appearance2.RenderContext;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

public class WrappedFunction extends ColorFunction {

    @Override
    protected DrColor compute(RenderContext context) {
        if (this.getInner() != null) {
            // No color space is passed, so a color space given to this wrapper's evaluate is
            // applied once, after both the inner function's transforms and this wrapper's
            // transforms.
            return this.getInner().evaluate(context, null);
        }
        // Without an inner function the result is DrColor.EMPTY, which still goes through this
        // wrapper's transforms.
        return DrColor.EMPTY;
    }

    @Override
    public ShadingFunction copy() {
        WrappedFunction wf = new WrappedFunction();
        // The copy receives the inner function's own copy(). A null inner stays null.
        if (this.getInner() != null) {
            wf.setInner(this.getInner().copy());
        }
        this.copyTransformsTo(wf);
        return wf;
    }

    @Override
    public void setFrom(ShadingFunction func) {
        this.setInner(func);
    }

    private ShadingFunction inner;

    public ShadingFunction getInner() {
        return this.inner;
    }

    public void setInner(ShadingFunction inner) {
        this.inner = inner;
    }
}
