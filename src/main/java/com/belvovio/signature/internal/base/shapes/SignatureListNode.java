/*
 * SignatureListHolder subclass, and therefore a HierarchyItem, that adds only a constructor
 * passing through to super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureListNode extends SignatureListHolder {
    public SignatureListNode() {
        super();
    }
}
