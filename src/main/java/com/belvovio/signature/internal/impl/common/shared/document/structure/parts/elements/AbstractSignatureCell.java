/*
 * Abstract CellCore subtype with no members, base of several SignatureCell classes here.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public abstract class AbstractSignatureCell extends CellCore {
}
