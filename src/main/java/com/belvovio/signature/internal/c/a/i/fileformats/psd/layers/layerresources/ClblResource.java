/*
 * Boolean layer resource whose flag, false by default, is read from or written as the four-byte
 * payload of BooleanResource under its own key.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

/// <summary>
/// Blend clipped layers as group resource
/// </summary>
public class ClblResource extends BooleanResource {
    public ClblResource(boolean blendClippedElementsAsGroup) {
        super(blendClippedElementsAsGroup);
    }

    public ClblResource() {
        this(false);
    }

    public ClblResource(byte[] rawData) {
        super(rawData);
    }

    @Override
    public int getKey() {
        return 1668047468; // "clbl"
    }
}
