/*
 * Concrete SignatureText2 subtype whose constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureShapeNode extends SignatureText2 {
    public SignatureShapeNode() {
        super();
    }
}
