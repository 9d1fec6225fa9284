/*
 * Concrete SignatureCollectionBase subtype built like SignatureContainerNode, with a constructor
 * that only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureTreeNode extends SignatureCollectionBase {
    public SignatureTreeNode() {
        super();
    }
}
