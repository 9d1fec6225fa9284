/*
 * Concrete AbstractSignatureCell subtype with no members, extended by SignatureCellV.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureCellU extends AbstractSignatureCell {
}
