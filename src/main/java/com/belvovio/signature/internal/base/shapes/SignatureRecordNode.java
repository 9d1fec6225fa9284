/*
 * Concrete ShapeNodeAbstractI subtype whose public constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureRecordNode extends ShapeNodeAbstractI {
    public SignatureRecordNode() {
        super();
    }
}
