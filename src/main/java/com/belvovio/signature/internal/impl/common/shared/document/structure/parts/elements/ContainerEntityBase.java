/*
 * Abstract EntityBase subclass implementing ContainerEntity; EdgeBase and NamedBase derive from
 * it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ContainerEntity;

public abstract class ContainerEntityBase extends EntityBase implements ContainerEntity {
}
