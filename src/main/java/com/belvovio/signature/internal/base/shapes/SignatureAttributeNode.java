/*
 * Concrete SignatureBase2 subtype whose public constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureAttributeNode extends SignatureBase2 {
    public SignatureAttributeNode() {
        super();
    }
}
