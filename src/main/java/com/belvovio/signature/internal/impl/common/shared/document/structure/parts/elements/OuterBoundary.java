/*
 * BoundaryBase subclass typed as OuterBoundaryItem; OuterBoundaryAlt extends it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.OuterBoundaryItem;

public class OuterBoundary extends BoundaryBase implements OuterBoundaryItem {
}
