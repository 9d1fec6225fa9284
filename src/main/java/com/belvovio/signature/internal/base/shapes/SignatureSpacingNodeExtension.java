/*
 * SignatureSpacingNode subclass that adds only a constructor delegating to super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureSpacingNodeExtension extends SignatureSpacingNode {
    public SignatureSpacingNodeExtension() {
        super();
    }
}
