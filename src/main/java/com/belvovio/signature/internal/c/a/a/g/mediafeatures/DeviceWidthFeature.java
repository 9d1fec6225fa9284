/*
 * Device-width media feature whose value ObjectFeature parses into a CssDimension; the min and max
 * variants extend it.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

public class DeviceWidthFeature extends ObjectFeature {
    public DeviceWidthFeature(String name, Element value) {
        super(name, value);
    }
}
