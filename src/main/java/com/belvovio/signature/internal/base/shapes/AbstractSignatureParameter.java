/*
 * Abstract AbstractSignatureParameterBase subtype with no members, which SignatureAbstractNodeA
 * and SignatureParameterNode extend.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureParameter extends AbstractSignatureParameterBase {
}
