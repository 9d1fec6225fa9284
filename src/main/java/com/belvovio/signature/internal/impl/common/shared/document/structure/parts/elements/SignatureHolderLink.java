/*
 * AbstractSignatureHolderLink subclass implementing SignatureHolderItem from the engine markers
 * package; SignatureHolderLinkAlt extends it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.engine.base.core.system.markers.SignatureHolderItem;

public class SignatureHolderLink extends AbstractSignatureHolderLink implements SignatureHolderItem {
}
