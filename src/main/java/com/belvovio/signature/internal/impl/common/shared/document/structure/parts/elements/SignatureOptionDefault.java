/*
 * Concrete AbstractSignatureOptionDefault subtype that adds no fields or methods.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureOptionDefault extends AbstractSignatureOptionDefault {
}
