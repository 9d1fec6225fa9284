/*
 * BoundaryBase subclass also typed as InnerBoundaryItem; InnerBoundaryAlt extends it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.InnerBoundaryItem;

public class InnerBoundary extends BoundaryBase implements InnerBoundaryItem {
}
