/*
 * SignatureIndexBase subtype that adds ObjectHandle, which SignatureValueNodeExtension extends
 * further.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.ObjectHandle;

public class SignatureIndexedCollection extends SignatureIndexBase implements ObjectHandle {
    public SignatureIndexedCollection() {
        super();
    }
}
