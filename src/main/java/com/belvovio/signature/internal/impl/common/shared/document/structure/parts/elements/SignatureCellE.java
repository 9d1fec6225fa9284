/*
 * Concrete CellCore subtype with no members, extended by eight SignatureCell classes.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureCellE extends CellCore {
}
