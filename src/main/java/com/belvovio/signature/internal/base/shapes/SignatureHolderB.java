/*
 * Concrete LabeledBase subtype that declares LinkItem and, like SignatureHolderA, whose only
 * member is a constructor calling super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.ifc.model.LinkItem;

public class SignatureHolderB extends LabeledBase implements LinkItem {
    public SignatureHolderB() {
        super();
    }
}
