/*
 * Concrete LabeledBase subtype with no state, whose public constructor only calls the superclass
 * constructor.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public class SignatureAnchorNode extends LabeledBase {
    public SignatureAnchorNode() {
        super();
    }
}
