/*
 * Concrete SignatureNodeBase subtype that adds the BaseEntity interface and a constructor passing
 * through to super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.BaseEntity;

public class SignatureElementBase extends SignatureNodeBase implements BaseEntity {
    public SignatureElementBase() {
        super();
    }
}
