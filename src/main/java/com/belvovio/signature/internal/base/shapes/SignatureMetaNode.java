/*
 * Concrete MetaBase subtype whose constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureMetaNode extends MetaBase {
    public SignatureMetaNode() {
        super();
    }
}
