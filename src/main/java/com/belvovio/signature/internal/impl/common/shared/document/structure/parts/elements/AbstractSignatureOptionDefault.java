/*
 * Abstract AbstractSignatureOption subtype extended by SignatureOptionDefault, declaring no
 * members.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public abstract class AbstractSignatureOptionDefault extends AbstractSignatureOption {
}
