/*
 * Concrete FieldItemBase subtype adding ComponentItem; inherited members must cover its abstract
 * methods.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ComponentItem;

public class SignatureFieldEntry extends FieldItemBase implements
        ComponentItem {
}
