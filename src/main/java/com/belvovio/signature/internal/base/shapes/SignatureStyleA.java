/*
 * Concrete StyleBlockSixth subtype whose constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureStyleA extends StyleBlockSixth {
    public SignatureStyleA() {
        super();
    }
}
