/*
 * Concrete AbstractCanvasLayer subtype whose constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureImageNode extends AbstractCanvasLayer {
    public SignatureImageNode() {
        super();
    }
}
