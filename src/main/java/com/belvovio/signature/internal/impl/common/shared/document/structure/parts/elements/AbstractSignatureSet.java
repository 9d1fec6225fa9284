/*
 * Abstract CompositeElementBase subtype implementing BaseEntity, base of AbstractSignatureGroup,
 * with no members.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.BaseEntity;

public abstract class AbstractSignatureSet extends CompositeElementBase implements BaseEntity {
}
