/*
 * Min-device-width media feature; all value handling is inherited from DeviceWidthFeature, which
 * extends ObjectFeature.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

public class MinDeviceWidthFeature extends DeviceWidthFeature {
    public MinDeviceWidthFeature(String name, Element value) {
        super(name, value);
    }
}
