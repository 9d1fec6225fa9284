/*
 * Concrete SignatureElementWithInterfaces subtype that adds the ProductItem interface and
 * otherwise has only a constructor passing through to super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.ProductItem;

public class SignatureCollectionWithInterface extends SignatureElementWithInterfaces implements ProductItem {
    public SignatureCollectionWithInterface() {
        super();
    }
}
