/*
 * AbstractSignatureHolderLink subclass implementing RegionItem instead, not related by inheritance
 * to SignatureHolderLink.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.RegionItem;

public class SignatureHolderLinkRegion extends AbstractSignatureHolderLink implements RegionItem {
}
