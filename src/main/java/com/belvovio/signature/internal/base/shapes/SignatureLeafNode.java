/*
 * Concrete AbstractSignatureLeaf subtype whose constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureLeafNode extends AbstractSignatureLeaf {
    public SignatureLeafNode() {
        super();
    }
}
