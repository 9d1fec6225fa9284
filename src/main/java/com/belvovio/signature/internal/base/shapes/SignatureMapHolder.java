/*
 * Concrete LabeledBase subtype that declares Entity2 and holds no fields, and whose constructor
 * does nothing but call super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.ifc.model.Entity2;

public class SignatureMapHolder extends LabeledBase implements Entity2 {
    public SignatureMapHolder() {
        super();
    }
}
