/*
 * Concrete LabeledBase subtype with no fields, whose no-argument constructor only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public class SignatureBoundsNode extends LabeledBase {
    public SignatureBoundsNode() {
        super();
    }
}
