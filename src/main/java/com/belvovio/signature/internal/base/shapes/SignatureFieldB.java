/*
 * Concrete AbstractSignatureShape subtype built the same way as SignatureFieldA, with a
 * constructor that only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureFieldB extends AbstractSignatureShape {
    public SignatureFieldB() {
        super();
    }
}
