/*
 * Supplies the ImageTransform that a new progress tracker registers as its handler.
 */
package com.belvovio.signature.internal.progress;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageTransform;

public interface ListenerProvider {
    ImageTransform getTransform();
}
