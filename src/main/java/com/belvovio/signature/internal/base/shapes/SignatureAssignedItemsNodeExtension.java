/*
 * SignatureAssignedItemsNode subclass with no members, so its final accessors stay exactly as
 * inherited.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureAssignedItemsNodeExtension extends SignatureAssignedItemsNode {
    public SignatureAssignedItemsNodeExtension() {
        super();
    }
}
