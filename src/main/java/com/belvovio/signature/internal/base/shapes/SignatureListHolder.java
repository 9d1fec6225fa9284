/*
 * Concrete LabeledBase subtype that declares HierarchyItem and holds no state; SignatureListNode
 * extends it with another constructor that only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.ifc.model.HierarchyItem;

public class SignatureListHolder extends LabeledBase implements HierarchyItem {
    public SignatureListHolder() {
        super();
    }
}
