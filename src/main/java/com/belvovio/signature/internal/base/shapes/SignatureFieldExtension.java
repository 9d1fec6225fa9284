/*
 * SignatureFieldA subclass that adds nothing beyond a constructor calling super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureFieldExtension extends SignatureFieldA {
    public SignatureFieldExtension() {
        super();
    }
}
