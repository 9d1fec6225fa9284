/*
 * Abstract CompositeElementBase subtype, base of AbstractSignatureOptionDefault, adding no
 * members.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public abstract class AbstractSignatureOption extends CompositeElementBase {
}
