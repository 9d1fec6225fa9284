/*
 * SignatureGraphic subtype that declares ModelItem, with a constructor that only delegates to
 * super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.ModelItem;

public class SignatureFlipNode extends SignatureGraphic implements ModelItem {
    public SignatureFlipNode() {
        super();
    }
}
