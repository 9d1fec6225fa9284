/*
 * Concrete SignatureBase2 subtype that adds nothing beyond a public constructor passing through to
 * super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureBorderNode extends SignatureBase2 {
    public SignatureBorderNode() {
        super();
    }
}
