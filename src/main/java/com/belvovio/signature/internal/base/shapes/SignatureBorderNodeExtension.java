/*
 * SignatureBorderNode subclass with no members besides a constructor that delegates to super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureBorderNodeExtension extends SignatureBorderNode {
    public SignatureBorderNodeExtension() {
        super();
    }
}
