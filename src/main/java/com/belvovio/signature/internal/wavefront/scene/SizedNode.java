/*
 * Abstract layer over ParseNode that only forwards both values.
 */
package com.belvovio.signature.internal.wavefront.scene;

public abstract class SizedNode extends ParseNode {

    protected SizedNode(int width, int height) {
        super(width, height);
    }
}
