package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

/**
 * Abstract LabeledBase subtype whose only member is a protected, empty constructor.
 */
public abstract class AbstractSignatureElement2 extends LabeledBase {
    protected AbstractSignatureElement2() {
    }
}
