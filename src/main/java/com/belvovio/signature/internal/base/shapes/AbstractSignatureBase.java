/*
 * Abstract LabeledBase subtype whose protected, empty constructor means only subclasses can create
 * instances.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public abstract class AbstractSignatureBase extends LabeledBase {
    protected AbstractSignatureBase() {
    }
}
