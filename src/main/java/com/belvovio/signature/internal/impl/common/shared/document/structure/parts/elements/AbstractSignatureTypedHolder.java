/*
 * Abstract AbstractSignatureGroup subtype extended by SignatureHolderTyped, declaring no members.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public abstract class AbstractSignatureTypedHolder extends AbstractSignatureGroup {
}
