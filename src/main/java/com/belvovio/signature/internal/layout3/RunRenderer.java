/*
 * Event producer that receives a layout object and a header; the expression layout calls it for a
 * symbol without children.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.headers.V4Header;
import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducer;

public interface RunRenderer extends EventProducer {
    void render(Object tcComp, V4Header run);
}
