/*
 * Empty subclass of GraphicHolderLink, so it is also a GraphicEntity.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class GraphicHolderAlt extends GraphicHolderLink {
}
