/*
 * Empty subclass of InnerBoundary, so it is an InnerBoundaryItem too.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class InnerBoundaryAlt extends InnerBoundary {
}
