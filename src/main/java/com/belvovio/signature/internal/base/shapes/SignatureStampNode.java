/*
 * Concrete AbstractBorderBlockFifth subtype whose constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureStampNode extends AbstractBorderBlockFifth {
    public SignatureStampNode() {
        super();
    }
}
