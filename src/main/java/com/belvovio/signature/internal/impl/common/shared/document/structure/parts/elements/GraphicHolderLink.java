/*
 * AbstractSignatureHolderLink subclass that implements GraphicEntity; GraphicHolderAlt extends it
 * further.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.GraphicEntity;

public class GraphicHolderLink extends AbstractSignatureHolderLink implements GraphicEntity {
}
