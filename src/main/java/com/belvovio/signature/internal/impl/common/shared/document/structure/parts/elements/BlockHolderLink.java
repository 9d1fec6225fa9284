/*
 * AbstractSignatureHolderLink subclass typed as a BlockEntity, with no members of its own.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.BlockEntity;

public class BlockHolderLink extends AbstractSignatureHolderLink implements BlockEntity {
}
