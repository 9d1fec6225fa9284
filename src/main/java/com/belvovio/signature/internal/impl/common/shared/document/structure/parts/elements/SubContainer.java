/*
 * ContainerBase subclass implementing SubContainerItem, with no members of its own.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.SubContainerItem;

public class SubContainer extends ContainerBase implements SubContainerItem {
}
