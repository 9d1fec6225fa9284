/*
 * Abstract NamedBase subclass implementing ContainerItem; SubContainer extends it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ContainerItem;

public abstract class ContainerBase extends NamedBase implements ContainerItem {
}
