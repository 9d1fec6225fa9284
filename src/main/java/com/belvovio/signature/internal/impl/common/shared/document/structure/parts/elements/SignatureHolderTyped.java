/*
 * Concrete AbstractSignatureTypedHolder subtype that adds no fields or methods of its own.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureHolderTyped extends AbstractSignatureTypedHolder {
}
