/*
 * Abstract LabeledBase subtype implementing SpatialItem and adding no members, so SpatialItem
 * obligations fall to LabeledBase or subclasses.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.ifc.model.SpatialItem;

public abstract class AbstractSignatureRecord extends LabeledBase implements SpatialItem {
}
