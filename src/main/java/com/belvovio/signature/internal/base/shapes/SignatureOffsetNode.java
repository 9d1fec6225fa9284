/*
 * SignatureOffsetBase subtype that adds ValueItem and declares no members.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.ValueItem;

public class SignatureOffsetNode extends SignatureOffsetBase implements ValueItem {
}
