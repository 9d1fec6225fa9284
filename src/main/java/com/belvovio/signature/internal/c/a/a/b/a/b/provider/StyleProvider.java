/*
 * Pairs a watermark text style with a test deciding which drawing elements it applies to.
 */
package com.belvovio.signature.internal.c.a.a.b.a.b.provider;

import com.belvovio.signature.internal.c.a.a.b.a.b.style.WatermarkText;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;

public interface StyleProvider {
    WatermarkText getStyle();
    boolean matches(Drawing element);
}
