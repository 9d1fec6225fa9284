/*
 * Abstract AbstractSignatureListener subtype declaring no members; all its behavior is inherited.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public abstract class AbstractSignatureEventSource extends AbstractSignatureListener {
}
