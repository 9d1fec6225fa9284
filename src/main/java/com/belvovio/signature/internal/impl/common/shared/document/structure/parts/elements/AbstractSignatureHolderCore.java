/*
 * Abstract AbstractSignatureGroup subtype adding ProductItem, base of both request node classes.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ProductItem;

public abstract class AbstractSignatureHolderCore extends AbstractSignatureGroup implements
        ProductItem {
}
