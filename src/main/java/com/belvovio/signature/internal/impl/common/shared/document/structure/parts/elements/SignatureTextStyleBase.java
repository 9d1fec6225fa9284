/*
 * Concrete TableDirectory subtype adding ObjectHandle; inherited members must cover its abstract
 * methods.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ObjectHandle;

public class SignatureTextStyleBase extends TableDirectory implements
        ObjectHandle {
}
