/*
 * Declares callbacks that receive a quadrilateral at the start and at the end of an operation.
 */
package com.belvovio.signature.internal.c.a.b.internal.events;

import com.belvovio.signature.internal.core.engine.barcode.internal.geometry.Quadrilateral;

public interface ProgressListener {
    void onBegin(Quadrilateral quadrilateral);
    void onEnd(Quadrilateral quadrilateral);
}
