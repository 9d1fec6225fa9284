/*
 * Instantiable NamedBase subclass implementing TopologyItem; SubrItem extends it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.TopologyItem;

public class TopologyBase extends NamedBase implements TopologyItem {
}
