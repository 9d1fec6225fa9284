/*
 * Concrete AbstractBorderBlockThird subtype with a public constructor that passes through to
 * super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureTableRowNode extends AbstractBorderBlockThird {
    public SignatureTableRowNode() {
        super();
    }
}
