/*
 * LayerBase subclass that also implements LayerEntity, with no members.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.LayerEntity;

public class LayerEntry extends LayerBase implements LayerEntity {
}
