/*
 * Concrete AbstractSignatureShape subtype whose constructor only invokes super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureFieldA extends AbstractSignatureShape {
    public SignatureFieldA() {
        super();
    }
}
