/*
 * A vector path resource whose only behaviour of its own is its key. Parsing and writing come from
 * VectorPathDataResource.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

public class VsmsResource extends VectorPathDataResource {
    public VsmsResource(byte[] data) {
        super(data);
    }

    @Override
    public int getKey() {
        return 1987276147;
    }
}
