/*
 * Builds the root svg element's current-view matrix from its currentTranslate and currentScale,
 * starting from identity.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementtransforms;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformSource;

public class SvgRootTransform implements TransformSource {
    @Override
    public Matrix2 getTransform(ComputedStyle style) {
        SVGSVGElement rootElement = (SVGSVGElement) style.getElement();

        Matrix2 transform = new Matrix2(1f, 0, 0, 1f, 0, 0);
        // Translation is applied before scaling; swapping the two calls gives a different matrix
        // whenever the scale is not 1 and the translation is nonzero.
        transform.translate(rootElement.getCurrentTranslate().getX(), rootElement.getCurrentTranslate().getY());
        transform.scale(rootElement.getCurrentScale(), rootElement.getCurrentScale());

        return transform;
    }
}
