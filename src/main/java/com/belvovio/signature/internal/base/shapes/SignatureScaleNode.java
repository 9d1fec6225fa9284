/*
 * SignatureScaleBase subtype that adds ParameterItem and declares no members.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.ParameterItem;

public class SignatureScaleNode extends SignatureScaleBase implements ParameterItem {
}
