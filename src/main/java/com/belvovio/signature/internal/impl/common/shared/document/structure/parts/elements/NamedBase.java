/*
 * Abstract ContainerEntityBase subclass implementing NamedItem; ContainerBase and TopologyBase
 * extend it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.NamedItem;

public abstract class NamedBase extends ContainerEntityBase implements NamedItem {
}
