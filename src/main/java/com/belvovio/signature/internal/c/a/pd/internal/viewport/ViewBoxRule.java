/*
 * Matches a computed style when the element found under the same id, through the document's
 * element resolver, is a pattern whose viewBox and unit settings pass the test below.
 */
package com.belvovio.signature.internal.c.a.pd.internal.viewport;

import com.belvovio.signature.internal.pd.internal.svg.gradient.PatternPainter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ElementResolver;

/**
 * Represents the <c>ViewBox</c> rule.
 */
public class ViewBoxRule extends ShapeContext {

    @Override
    public boolean matches(final ComputedStyle style) {
        final PatternPainter shape = (PatternPainter) style.getElement().nodeDocument.getContext()
                .getService(ElementResolver.class)
                .resolve(StringHelper.format("#{0}", new Object[]{style.getElement().getId()}), style.getElement().nodeDocument);
        // Because && binds before ||, a patternContentUnits of 2 matches on its own, while a
        // patternUnits of 2 also needs a viewBox attribute; a resolved element that is not a
        // pattern fails the cast above.
        return (shape.getAttribute("viewBox") != null && shape.getPatternUnits() == 2) ||
                shape.getPatternContentUnits() == 2;
    }
}
