/*
 * Abstract AbstractSignatureListener subtype that also implements SheetItem, adding no members
 * itself.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.SheetItem;

public abstract class AbstractSignatureEventSink extends AbstractSignatureListener implements
        SheetItem {
}
