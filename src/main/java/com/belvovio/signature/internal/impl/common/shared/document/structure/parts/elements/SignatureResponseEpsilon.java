/*
 * Concrete ModelElementBase subtype adding ModelItem; inherited members must cover its abstract
 * methods.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ModelItem;

public class SignatureResponseEpsilon extends ModelElementBase implements
        ModelItem {
}
