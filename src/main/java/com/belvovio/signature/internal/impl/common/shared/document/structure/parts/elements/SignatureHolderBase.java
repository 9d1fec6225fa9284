/*
 * Concrete LabeledBase subtype implementing HierarchyItem with no members, so LabeledBase must
 * already implement every abstract HierarchyItem method; extended by SignatureHolderWrapper.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.ifc.model.HierarchyItem;

public class SignatureHolderBase extends LabeledBase implements
        HierarchyItem {
}
