/*
 * Abstract EntityBase subclass implementing BoundaryItem; InnerBoundary and OuterBoundary build on
 * it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.BoundaryItem;

public abstract class BoundaryBase extends EntityBase implements BoundaryItem {
}
