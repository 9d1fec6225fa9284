/*
 * Reads the first two entries of a CSS value list as the start and end gradient stops. Both are
 * set once in the constructor and are final.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.accessors.Measurement;

public class GradientStopPair extends CssPropertyValue {
    private final Measurement startStop;
    private final Measurement endStop;

    public GradientStopPair(final CssValue value) {
        super(value);
        // The value is expected to be a list with at least two entries; any entries after the
        // second are ignored.
        final CssValueList list = TypeHelper.castTo(value, CssValueList.class);
        this.startStop = CssLength.fromValue(list.get(0));
        this.endStop = CssLength.fromValue(list.get(1));
    }

    public final Measurement getStartStop() {
        return this.startStop;
    }

    public final Measurement getEndStop() {
        return this.endStop;
    }
}
