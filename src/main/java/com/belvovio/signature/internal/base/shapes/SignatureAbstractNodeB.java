package com.belvovio.signature.internal.base.shapes;

/**
 * Concrete subclass of AbstractSignatureParameterB with no members, created through its implicit
 * public no-argument constructor.
 */
public class SignatureAbstractNodeB extends AbstractSignatureParameterB {
}
