/*
 * Concrete direct subtype of AbstractSignatureParameterBase with no members and an implicit public
 * constructor.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureParameterA extends AbstractSignatureParameterBase {
}
