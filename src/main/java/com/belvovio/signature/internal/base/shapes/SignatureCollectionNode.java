/*
 * Concrete AbstractSignatureCollection subtype whose public constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureCollectionNode extends AbstractSignatureCollection {
    public SignatureCollectionNode() {
        super();
    }

}
