/*
 * EdgeBase subclass implementing ShapeItem and adding no members.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ShapeItem;

public class ShapeEntry extends EdgeBase implements ShapeItem {
}
