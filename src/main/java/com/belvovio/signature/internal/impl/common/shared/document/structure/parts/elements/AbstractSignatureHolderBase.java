/*
 * Abstract LabeledBase subtype implementing NodeItem; it declares no members, so whatever NodeItem
 * requires is supplied by LabeledBase or by concrete subclasses.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.ifc.model.NodeItem;

public abstract class AbstractSignatureHolderBase extends LabeledBase implements
        NodeItem {
}
