/*
 * Concrete subtype of AbstractSignatureNamed that adds BodyItem and declares no members.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.BodyItem;

public class SignatureNamedElement extends AbstractSignatureNamed implements BodyItem {
}
