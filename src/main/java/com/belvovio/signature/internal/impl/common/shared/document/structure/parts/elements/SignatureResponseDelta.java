/*
 * Concrete ValueElementBase subtype adding ValueItem; inherited members must cover its abstract
 * methods.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ValueItem;

public class SignatureResponseDelta extends ValueElementBase implements ValueItem {
}
