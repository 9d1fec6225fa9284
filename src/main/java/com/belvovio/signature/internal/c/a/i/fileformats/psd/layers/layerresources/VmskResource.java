/*
 * A vector path resource whose only behaviour of its own is its key. Parsing and writing come from
 * VectorPathDataResource.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

public class VmskResource extends VectorPathDataResource {
    public VmskResource(byte[] data) {
        super(data);
    }

    @Override
    public int getKey() {
        return 1986884459;
    }
}
