/*
 * Abstract AbstractSignatureHolderCore subtype with no fields or methods of its own.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public abstract class AbstractSignatureRequestNode extends AbstractSignatureHolderCore {
}
