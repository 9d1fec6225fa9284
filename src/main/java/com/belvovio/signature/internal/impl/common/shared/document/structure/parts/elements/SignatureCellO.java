/*
 * Concrete AbstractSignatureCell subtype with no members, extended by SignatureCellP and
 * SignatureCellW.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureCellO extends AbstractSignatureCell {
}
