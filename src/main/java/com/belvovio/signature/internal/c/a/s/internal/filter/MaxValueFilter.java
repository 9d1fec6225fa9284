/*
 * Converts its CSS value to a float threshold once, in the constructor. It then matches any
 * environment whose metrics length is at most that threshold, so later changes elsewhere do not
 * move the threshold.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssDimension;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.FormattingElementList;

public class MaxValueFilter extends MediaFeature {
    private float threshold;

    public MaxValueFilter(String name, CssValue value) {
        super(name, value);
        // The cast requires a CssDimension; any other CssValue throws ClassCastException while the
        // filter is being constructed.
        float limit = ((CssDimension) value).value((short) 18);
        this.threshold = limit;
    }

    @Override
    public boolean matches(FormattingElementList environment) {
        return environment.getMetrics().getLength() <= this.threshold;
    }
}
