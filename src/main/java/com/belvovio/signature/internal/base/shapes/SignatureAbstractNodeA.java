package com.belvovio.signature.internal.base.shapes;

/**
 * Concrete subclass of AbstractSignatureParameter with no members, created through its implicit
 * public constructor.
 */
public class SignatureAbstractNodeA extends AbstractSignatureParameter {
}
