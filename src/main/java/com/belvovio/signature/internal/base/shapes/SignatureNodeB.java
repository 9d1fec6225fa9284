/*
 * Concrete LabeledBase subtype with no state, whose constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public class SignatureNodeB extends LabeledBase {
    public SignatureNodeB() {
        super();
    }
}
