/*
 * Concrete AbstractBorderBlockSeventh subtype whose public constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureStyleB extends AbstractBorderBlockSeventh {
    public SignatureStyleB() {
        super();
    }
}
