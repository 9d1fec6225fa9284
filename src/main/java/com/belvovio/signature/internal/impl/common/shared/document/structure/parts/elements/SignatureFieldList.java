/*
 * Concrete FieldListBase subtype adding ShellItem; inherited members must cover its abstract
 * methods.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ShellItem;

public class SignatureFieldList extends FieldListBase implements ShellItem {
}
