/*
 * SignatureCaptionNode subclass, and therefore also a GroupItem, whose constructor only calls
 * super.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureLabelNodeExtension extends SignatureCaptionNode {
    public SignatureLabelNodeExtension() {
        super();
    }
}
