/*
 * Concrete RequestElementBase subtype with no members; everything comes from RequestElementBase.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureRequestDelta extends RequestElementBase {
}
