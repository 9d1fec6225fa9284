/*
 * EntityBase subclass implementing PlaceItem, with an empty body.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.PlaceItem;

public class PlaceEntry extends EntityBase implements PlaceItem {
}
