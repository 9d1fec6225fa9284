/*
 * Concrete CodecImpl01 subtype whose constructor only defers to super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureNodeA extends CodecImpl01 {
    public SignatureNodeA() {
        super();
    }
}
