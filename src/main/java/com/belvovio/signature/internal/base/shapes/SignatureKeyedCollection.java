/*
 * SignatureProvider subtype that declares TypedObject and adds no members.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.TypedObject;

public class SignatureKeyedCollection extends SignatureProvider implements TypedObject {
}
