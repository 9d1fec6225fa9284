/*
 * Parses an aspect-ratio value into separate width and height numbers, kept beside the name and
 * raw value held by MediaFeature.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaFeature;
import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;
import com.belvovio.signature.internal.shared.html.rendering.css.values.ElementList;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;

public class AspectRatioFeature extends MediaFeature {
    private float ratioHeight;
    private float ratioWidth;

    public AspectRatioFeature(String name, Element value) {
        super(name, value);
        ElementList list = TypeUtils.findOfType(value, ElementList.class);
        // When no ElementList is found inside the value, both ratio fields stay at 0.
        if (list != null) {
            // Elements 0 and 2 are read and element 1 is skipped, so the list needs at least three
            // entries; index 0 gives width and index 2 gives height.
            this.ratioWidth = ((ShortValue) list.getElement(0)).measure((short) 1);
            this.ratioHeight = ((ShortValue) list.getElement(2)).measure((short) 1);
        }
    }
}
