/*
 * Concrete RenderFactory subtype with no members; everything comes from RenderFactory.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureCellD extends RenderFactory {
}
