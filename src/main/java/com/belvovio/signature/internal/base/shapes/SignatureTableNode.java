/*
 * Concrete StyleBlockThird subtype whose constructor only delegates to super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureTableNode extends StyleBlockThird {
    public SignatureTableNode() {
        super();
    }
}
