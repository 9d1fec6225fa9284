/*
 * Concrete AbstractSignatureEventAdapter subtype; all of its behavior is inherited.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureEventHandler extends AbstractSignatureEventAdapter {
}
