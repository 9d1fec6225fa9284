/*
 * Concrete LabeledBase subtype with no fields, whose only member is a constructor that calls
 * super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public class SignatureResourceNode extends LabeledBase {
    public SignatureResourceNode() {
        super();
    }
}
