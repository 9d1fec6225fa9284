/*
 * Concrete PathSource subtype whose public constructor does nothing but call super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureDefaultNode extends PathSource {
    public SignatureDefaultNode() {
        super();
    }
}
