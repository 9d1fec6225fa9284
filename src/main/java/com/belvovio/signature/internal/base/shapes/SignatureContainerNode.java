/*
 * Concrete SignatureCollectionBase subtype whose constructor only defers to the superclass.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureContainerNode extends SignatureCollectionBase {
    public SignatureContainerNode() {
        super();
    }
}
