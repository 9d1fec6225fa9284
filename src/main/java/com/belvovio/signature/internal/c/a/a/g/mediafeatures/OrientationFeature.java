/*
 * Orientation media feature that parses the value's display text into an OptionEnum through the
 * keyword handler registered for that type.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.c.a.a.g.cache2.OptionEnum;
import com.belvovio.signature.internal.css.keywords.HandlerRegistry;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaFeature;
import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

public class OrientationFeature extends MediaFeature {
    private OptionEnum orientation = new OptionEnum();

    public OrientationFeature(String name, Element value) {
        super(name, value);
        try {
            // If the handler returns null, the cast passes and orientation ends up null.
            this.orientation = (OptionEnum) HandlerRegistry.getHandler(OptionEnum.class).parse(value.getDisplay());
        } catch (RuntimeException th) {
            // Any RuntimeException, including a failed cast, falls back to OptionEnum.ONE and
            // construction still succeeds; Errors are not caught.
            this.orientation = OptionEnum.ONE;
        }
    }
}
