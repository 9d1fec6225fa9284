/*
 * Concrete SignatureComponent subtype whose public constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureSlotNode extends SignatureComponent {
    public SignatureSlotNode() {
        super();
    }
}
