/*
 * Concrete LabeledBase subtype that declares NodeItem and whose only member is a constructor
 * calling super, adding no state of its own.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.ifc.model.NodeItem;

public class SignatureHolderA extends LabeledBase implements NodeItem {
    public SignatureHolderA() {
        super();
    }
}
