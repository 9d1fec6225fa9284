/*
 * SignatureIndexedCollection subclass, and therefore an ObjectHandle, that adds only a constructor
 * calling super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureValueNodeExtension extends SignatureIndexedCollection {
    public SignatureValueNodeExtension() {
        super();
    }
}
