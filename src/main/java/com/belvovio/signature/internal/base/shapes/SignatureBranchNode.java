/*
 * Concrete AbstractSignatureBranch subtype whose constructor only delegates to the superclass.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureBranchNode extends AbstractSignatureBranch {
    public SignatureBranchNode() {
        super();
    }
}
