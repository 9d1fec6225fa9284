package com.belvovio.signature.internal.shaded.engine.core.common.shapexml;

// Compositor that also receives embedded resources
interface ResourceSink extends Compositor {
    /**
     * Called once for each Resource element that has a parsable Id and base64 text.
     */
    void addResource(int id, byte[] data);
}
