/*
 * Concrete AdjustValue subtype whose constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureQueueNode extends AdjustValue {
    public SignatureQueueNode() {
        super();
    }
}
