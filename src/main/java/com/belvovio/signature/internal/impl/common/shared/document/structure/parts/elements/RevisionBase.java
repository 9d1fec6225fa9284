/*
 * Instantiable EntityBase subclass implementing RevisionItem; RevisionEntry extends it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.RevisionItem;

public class RevisionBase extends EntityBase implements RevisionItem {
}
