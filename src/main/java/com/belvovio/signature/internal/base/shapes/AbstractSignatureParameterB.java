/*
 * Abstract AbstractSignatureBlock subtype with an empty body, which SignatureAbstractNodeB
 * extends.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureParameterB extends AbstractSignatureBlock {
}
