/*
 * Concrete AbstractSignatureGroup subtype adding EntityRef; inherited members must cover its
 * abstract methods.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.EntityRef;

public class SignatureGroupItem extends AbstractSignatureGroup implements
        EntityRef {
}
