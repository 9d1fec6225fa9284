/*
 * Concrete HeaderTable subtype whose constructor only calls super, matching SignatureTextItem.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureTextNode extends HeaderTable {
    public SignatureTextNode() {
        super();
    }
}
