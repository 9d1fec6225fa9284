/*
 * Concrete AbstractSignatureEventAdapter subtype with no members of its own.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureEventSink extends AbstractSignatureEventAdapter {
}
