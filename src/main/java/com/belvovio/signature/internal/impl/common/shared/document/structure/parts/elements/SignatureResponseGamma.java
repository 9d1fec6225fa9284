/*
 * Concrete ParameterElementBase subtype adding ParameterItem; inherited members must cover its
 * abstract methods.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ParameterItem;

public class SignatureResponseGamma extends ParameterElementBase implements ParameterItem {
}
