/*
 * Concrete direct subtype of AbstractSignatureBlock with no members, a sibling of
 * AbstractSignatureParameterB.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureParameterB extends AbstractSignatureBlock {
}
