/*
 * Supplies the value-resolution hooks of AbstractValueResolver: plain numbers go to
 * NodeRef.resolve with their basis, and indexed or named values are looked up on the given
 * FontEntry with the percent key.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;

class SvgValueResolver extends AbstractValueResolver {
    SvgValueResolver(boolean fallback, boolean[] wt, float vw, float vh, LayoutContext context, float percentageBasis, double[] fp) {
        super(fallback, wt, vw, vh, context, percentageBasis, fp);
    }

    @Override
    protected float resolveNumber(double num, float basis) {
        return NodeRef.resolve(num, basis);
    }

    @Override
    protected float resolveIndexed(FontEntry fontEntry, int i, float percentKey) throws Exception {
        return fontEntry.resolveByIndex(i, percentKey);
    }

    @Override
    protected float resolveNamed(FontEntry fontEntry, String value, float percentKey) throws Exception {
        return fontEntry.resolveByName(value, percentKey);
    }
}
