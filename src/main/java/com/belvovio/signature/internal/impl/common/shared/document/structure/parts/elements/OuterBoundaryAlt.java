/*
 * Empty subclass of OuterBoundary, so it is an OuterBoundaryItem too.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class OuterBoundaryAlt extends OuterBoundary {
}
