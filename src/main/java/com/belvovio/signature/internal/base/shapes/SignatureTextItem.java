/*
 * Concrete HeaderTable subtype whose constructor only calls super, like SignatureTextNode.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureTextItem extends HeaderTable {
    public SignatureTextItem() {
        super();
    }
}
