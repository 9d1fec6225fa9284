/*
 * SignatureNamedElement subclass that adds SheetItem and declares nothing else.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.SheetItem;

public class SignatureNamedNode extends SignatureNamedElement implements SheetItem {
}
