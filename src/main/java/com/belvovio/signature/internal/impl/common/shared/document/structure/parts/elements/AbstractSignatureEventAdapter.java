/*
 * Abstract AbstractSignatureListener subtype, base of SignatureEventAdapter, SignatureEventHandler
 * and SignatureEventSink.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public abstract class AbstractSignatureEventAdapter extends AbstractSignatureListener {
}
