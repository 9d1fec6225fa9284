/*
 * SignatureElementBase subtype that adds SymbolEntity to the inherited BaseEntity, with only a
 * constructor passing through to super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.SymbolEntity;

public class SignatureElementWithInterfaces extends SignatureElementBase implements SymbolEntity {
    public SignatureElementWithInterfaces() {
        super();
    }
}
