/*
 * Abstract ContainerEntityBase subclass implementing EdgeItem; ShapeEntry extends it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.EdgeItem;

public abstract class EdgeBase extends ContainerEntityBase implements EdgeItem {
}
