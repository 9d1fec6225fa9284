/*
 * Scan media feature that parses the value's display text into a ChoiceEnum through the keyword
 * handler registered for that type.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.c.a.a.g.cache2.ChoiceEnum;
import com.belvovio.signature.internal.css.keywords.HandlerRegistry;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaFeature;
import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

public class ScanFeature extends MediaFeature {
    private ChoiceEnum scan;

    public ScanFeature(String name, Element value) {
        super(name, value);
        try {
            this.scan = (ChoiceEnum) HandlerRegistry.getHandler(ChoiceEnum.class).parse(value.getDisplay());
        } catch (Throwable th) {
            // Every Throwable is caught, Errors included, so construction never fails here; scan
            // falls back to ChoiceEnum.ZERO.
            this.scan = ChoiceEnum.ZERO;
        }
    }
}
