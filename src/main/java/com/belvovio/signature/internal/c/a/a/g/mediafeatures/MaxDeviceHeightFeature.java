/*
 * Max-device-height media feature; all value handling is inherited from DeviceHeightFeature, which
 * extends ObjectFeature.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

public class MaxDeviceHeightFeature extends DeviceHeightFeature {
    public MaxDeviceHeightFeature(String name, Element value) {
        super(name, value);
    }
}
