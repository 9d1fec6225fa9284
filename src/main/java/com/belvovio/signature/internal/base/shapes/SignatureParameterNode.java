/*
 * Concrete AbstractSignatureParameter subtype with no members, a sibling of
 * SignatureAbstractNodeA.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureParameterNode extends AbstractSignatureParameter {
}
