/*
 * Concrete AbstractSignatureSpan subtype that declares no members.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureMarginNode extends AbstractSignatureSpan {
}
