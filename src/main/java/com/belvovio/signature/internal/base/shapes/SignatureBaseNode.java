/*
 * Concrete ShapeState subtype whose constructor only invokes the superclass constructor.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureBaseNode extends ShapeState {
    public SignatureBaseNode() {
        super();
    }
}
